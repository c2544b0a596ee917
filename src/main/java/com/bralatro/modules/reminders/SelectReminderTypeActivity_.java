/*
 * Subclass of SelectReminderTypeActivity that binds the three type text views once a content view
 * is set. It gives all three rows the same click handler and then calls afterViews. Every row
 * calls reminderTypeSelected with the clicked view, so the parent tells the types apart only from
 * that view.
 */
package com.bralatro.modules.reminders;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Shows activity_select_reminder_type, binds the three type rows and wires their clicks.
 */
public final class SelectReminderTypeActivity_ extends SelectReminderTypeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_reminder_type);
	}

	private void init_(Bundle savedInstanceState) {
	}

	private void afterSetContentView_() {
		mMedicinesTypeTextView = ((ServierTextView) findViewById(R.id.mMedicinesTypeTextView));
		mDoctorTypeTextView = ((ServierTextView) findViewById(R.id.mDoctorTypeTextView));
		mPrescriptionTypeTextView = ((ServierTextView) findViewById(R.id.mPrescriptionTypeTextView));
		// One listener is created per id in this array. An id missing from the layout is skipped
		// by the null check, and that row gets no click handler.
		int[] ids = { R.id.mMedicinesTypeTextView, R.id.mDoctorTypeTextView, R.id.mPrescriptionTypeTextView };
		for (int id : ids) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The view passed here is the clicked row, not the anonymous listener's
						// own view field.
						SelectReminderTypeActivity_.this.reminderTypeSelected(view);
					}
				});
			}
		}
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		afterSetContentView_();
	}
}

/*
 * Subclass of PickReminderDateActivity that binds eight view fields and wires clicks on the
 * start-date and time rows once a content view is set, then calls afterViews. onCreate sets
 * activity_pick_reminder_date only after super.onCreate, so the parent's onCreate runs before any
 * field is bound. Every setContentView overload goes through afterSetContentView_, so binding and
 * wiring repeat if the content view is replaced.
 */
package com.bralatro.modules.reminders;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Shows activity_pick_reminder_date, binds its views and wires the date and time rows.
 */
public final class PickReminderDateActivity_ extends PickReminderDateActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_reminder_date);
	}

	private void init_(Bundle savedInstanceState) {
	}

	private void afterSetContentView_() {
		mStartDateLayout = ((LinearLayout) findViewById(R.id.mStartDateLayout));
		mStartDateValueTextView = ((ServierTextView) findViewById(R.id.mStartDateValueTextView));
		mTimeLayout = ((LinearLayout) findViewById(R.id.mTimeLayout));
		mTimeValueTextView = ((ServierTextView) findViewById(R.id.mTimeValueTextView));
		mPrescriptionLayout = ((LinearLayout) findViewById(R.id.mPrescriptionLayout));
		mNumberSpinner = ((Spinner) findViewById(R.id.mNumberSpinner));
		mIntervalSpinner = ((Spinner) findViewById(R.id.mIntervalSpinner));
		mInfoTextView = ((ServierTextView) findViewById(R.id.mInfoTextView));
		{
			// The row is looked up again rather than read from mStartDateLayout. The null check
			// leaves the row without a listener if the layout lacks this id.
			View view = findViewById(R.id.mStartDateLayout);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PickReminderDateActivity_.this.startDateClicked();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.mTimeLayout);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PickReminderDateActivity_.this.timeClicked();
					}
				});
			}
		}
		// Called after both listeners are attached, so afterViews sees every field and both click
		// handlers in place.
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

/*
 * Subclass of AddReminderActivity whose onCreate sets the add-reminder layout. Each setContentView
 * overload then assigns the ten view fields, attaches click handlers and calls afterViews. The
 * type label goes to reminderTypeClicked, the doctor and prescription date rows share
 * datePickerClicked, and the medicine row calls medicineTimeClicked.
 */
package com.bralatro.modules.reminders;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Shows activity_add_reminder, binds its views and wires the type, date and time rows.
 */
public final class AddReminderActivity_ extends AddReminderActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Binding happens inside setContentView after super.onCreate has returned, so the parent's
		// onCreate sees every view field as null.
		setContentView(R.layout.activity_add_reminder);
	}

	private void init_(Bundle savedInstanceState) {
	}

	private void afterSetContentView_() {
		mAddMedicineReminderLayout = ((LinearLayout) findViewById(R.id.mAddMedicineReminderLayout));
		mAddDoctorReminderLayout = ((LinearLayout) findViewById(R.id.mAddDoctorReminderLayout));
		mAddPrescriptionReminderLayout = ((LinearLayout) findViewById(R.id.mAddPrescriptionReminderLayout));
		mReminderTypeTextView = ((ServierTextView) findViewById(R.id.mReminderTypeTextView));
		mMedicineReminderLayout = ((LinearLayout) findViewById(R.id.mMedicineReminderLayout));
		mMedicineDateTextView = ((ServierTextView) findViewById(R.id.mMedicineDateTextView));
		mDoctorNameEditText = ((EditText) findViewById(R.id.mDoctorNameEditText));
		mPrescriptionNameEditText = ((EditText) findViewById(R.id.mPrescriptionNameEditText));
		mAppointmentTextView = ((ServierTextView) findViewById(R.id.mAppointmentTextView));
		mRenewDateTextView = ((ServierTextView) findViewById(R.id.mRenewDateTextView));
		{
			// Same view as mReminderTypeTextView above: it is stored and also made clickable.
			View view = findViewById(R.id.mReminderTypeTextView);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AddReminderActivity_.this.reminderTypeClicked();
					}
				});
			}
		}
		// One listener body serves both date rows, and the clicked row is passed along so one
		// handler covers both.
		int[] dateIds = { R.id.mDoctorDateLayout, R.id.mPrescriptionDateLayout };
		for (int id : dateIds) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The parameter is the clicked row; it shadows the loop's local of the
						// same name.
						AddReminderActivity_.this.datePickerClicked(view);
					}
				});
			}
		}
		{
			// The medicine row calls medicineTimeClicked rather than datePickerClicked.
			View view = findViewById(R.id.mMedicineDateLayout);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AddReminderActivity_.this.medicineTimeClicked();
					}
				});
			}
		}
		// afterViews runs after every field and listener is set.
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Content set later rebinds fields and listeners and calls afterViews again.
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

package com.bralatro.modules.reminders;

import android.text.format.DateFormat;

import com.actionbarsherlock.view.Menu;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.bralatro.R;
import com.bralatro.modules.home.ConfirmMedicineIntakeDialog;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.AlarmHelper;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;

/**
 * Edits one stored reminder on the add screen: the reminder given by its id and type is shown,
 * and OK saves it in place. The type itself can't be changed here.
 */
@EActivity(resName = "activity_add_reminder")
public class EditReminderActivity extends AddReminderActivity {

	@Extra(Constants.EXTRA_REMINDER_ID)
	int mReminderId;
	@Extra(Constants.EXTRA_REMINDER_TYPE)
	Reminder.Type mReminderType;
	/**
	 * True when opened from a medicine notification: the intake question is asked first.
	 */
	@Extra(Constants.EXTRA_CONFIRM)
	boolean mConfirm;

	@Override
	void afterViews() {
		super.afterViews();
		type = mReminderType;
		switch (type) {
		case Medicines :
			MedicineReminder medicineReminder = DatabaseManager.getInstance().getMedicineReminder(mReminderId);
			mStartCalendar.setTimeInMillis(medicineReminder.getDate());
			mMedicineDateTextView.setText(DateFormat.format(getString(R.string.time_date_formatter), mStartCalendar));
			mAddMedicineLayout.bind(medicineReminder);
			// A restored activity keeps the question that it was asking.
			if (mConfirm && getSupportFragmentManager().findFragmentByTag("confirm") == null) {
				new ConfirmMedicineIntakeDialog(this, medicineReminder).show(getSupportFragmentManager(), "confirm");
			}
			break;
		case Doctor :
			CalendarReminder doctorReminder = (CalendarReminder) CalendarHelper.getById(this, mReminderId);
			mStartCalendar.setTimeInMillis(doctorReminder.getDate());
			mAppointmentTextView.setText(DateFormat.format(getString(R.string.day_separator_hour_date_formatter), mStartCalendar));
			mDoctorNameEditText.setText(doctorReminder.getName());
			break;
		case Prescription :
			CalendarReminder prescriptionReminder = (CalendarReminder) CalendarHelper.getById(this, mReminderId);
			mEndCalendar.setTimeInMillis(prescriptionReminder.getDate());
			mRenewDateTextView.setText(DateFormat.format(getString(R.string.day_separator_hour_date_formatter), mEndCalendar));
			mPrescriptionNameEditText.setText(prescriptionReminder.getName());
			break;
		}
	}

	@Override
	void reminderTypeClicked() {
		// A stored reminder keeps its type: medicines live in the database, the others in the
		// calendar.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.findItem(R.id.MENU_OK).setTitle(R.string.global_ok);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == R.id.MENU_OK) {
			performEditReminder();
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void performEditReminder() {
		switch (type) {
		case Medicines :
			MedicineReminder medicineReminder = mAddMedicineLayout.getReminder();
			medicineReminder.generateMedicinesString();
			medicineReminder.setDate(mStartCalendar.getTimeInMillis());
			AlarmHelper.getInstance(this).updateAlarm(this, medicineReminder);
			break;
		case Doctor :
			// The title keeps the type-plus-name form that CalendarHelper reads back.
			CalendarHelper.updateEvent(this, mReminderId, getString(type.mStringId) + " " + mDoctorNameEditText.getText(),
					mStartCalendar.getTimeInMillis());
			break;
		case Prescription :
			CalendarHelper.updateEvent(this, mReminderId, getString(type.mStringId) + " " + mPrescriptionNameEditText.getText(),
					mEndCalendar.getTimeInMillis());
			break;
		}
	}
}

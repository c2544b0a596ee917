/*
 * Lets the user pick one of three reminder types and returns it to the caller as the activity
 * result. On start it highlights the type passed in, and a tap on any type finishes the screen
 * with RESULT_OK and that type.
 */
package com.bralatro.modules.reminders;

import android.content.Intent;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

@EActivity(resName="activity_select_reminder_type")
public class SelectReminderTypeActivity extends ServierActionBarActivity {
	
	@ViewById
	ServierTextView mMedicinesTypeTextView, mDoctorTypeTextView, mPrescriptionTypeTextView;
	
	@AfterViews
	void afterViews() {
		
		// Medicines is preselected when the caller passes no type.
		Reminder.Type reminderType = Reminder.Type.Medicines;
		
		if(getIntent().hasExtra(Constants.EXTRA_REMINDER_TYPE)) {
			// The extra is expected to hold a Reminder.Type; any other serializable value fails
			// the cast.
			reminderType = (Reminder.Type) getIntent().getSerializableExtra(Constants.EXTRA_REMINDER_TYPE);
		}
		
		// Only the view matching the chosen type is marked as selected.
		mMedicinesTypeTextView.setSelected(reminderType == Reminder.Type.Medicines);
		mDoctorTypeTextView.setSelected(reminderType == Reminder.Type.Doctor);
		mPrescriptionTypeTextView.setSelected(reminderType == Reminder.Type.Prescription);
	}
	
	
	@Click(resName={"mMedicinesTypeTextView", "mDoctorTypeTextView", "mPrescriptionTypeTextView"})
	void reminderTypeSelected(View v) {
		
		Intent intent = new Intent();
		
		// If the view id matches none of the three, the result carries no type extra but is still
		// RESULT_OK.
		if(v.getId() == R.id.mMedicinesTypeTextView) {
			intent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
		}
		else if(v.getId() == R.id.mDoctorTypeTextView) {
			intent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Doctor);
		}
		else if(v.getId() == R.id.mPrescriptionTypeTextView) {
			intent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Prescription);
		}
		
		// The caller reads the chosen type from the com.bralatro.reminder.type extra.
		setResult(RESULT_OK, intent);
		finish();
	}

}

/*
 * Subclass of EditReminderActivity that, before the parent's onCreate, copies the reminder id,
 * reminder type and confirm flag from the launching Intent into the parent's fields. It then sets
 * the add-reminder layout and binds the same views and click targets as the add screen. That order
 * matters: binding ends in afterViews, which uses mReminderType and mReminderId to load the stored
 * reminder. setIntent reads the extras again. A new Intent replaces each field whose key it
 * carries, and fields for keys it lacks keep their old values.
 */
package com.bralatro.modules.reminders;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralatro.R;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

/**
 * Sets the add screen's layout, binds its views and clicks, reads the extras, then runs
 * afterViews.
 */
public final class EditReminderActivity_
    extends EditReminderActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be in the fields before setContentView below, since that call leads to
        // afterViews, which switches on mReminderType.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Same layout as the add screen; the overrides below bind it and run afterViews.
        setContentView(R.layout.activity_add_reminder);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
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
            // reminderTypeClicked is overridden as empty in EditReminderActivity, so this click
            // does nothing on the edit screen.
            View view = findViewById(R.id.mReminderTypeTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        reminderTypeClicked();
                    }

                }
                );
            }
        }
        {
            // The doctor and prescription rows each get their own listener, but both call
            // datePickerClicked with the clicked row.
            View view = findViewById(R.id.mDoctorDateLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        datePickerClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.mPrescriptionDateLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        datePickerClicked(view);
                    }

                }
                );
            }
        }
        {
            // The medicine row calls medicineTimeClicked rather than datePickerClicked.
            View view = findViewById(R.id.mMedicineDateLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        medicineTimeClicked();
                    }

                }
                );
            }
        }
        // Runs EditReminderActivity.afterViews, which fills the screen from the stored reminder.
        // If no type extra arrived, mReminderType is null, and switching on a null enum throws
        // NullPointerException.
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

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras Bundle at all, each field keeps its default: id 0, type null, confirm
        // false.
        if (extras_!= null) {
            // Each key is checked on its own, so a missing key leaves only that field unchanged.
            if (extras_.containsKey(Constants.EXTRA_REMINDER_ID)) {
                try {
                    // If the extra was stored as another type, for example a Long, the cast throws
                    // ClassCastException. The field then keeps its previous value and the error is
                    // logged.
                    mReminderId = ((Integer) extras_.get(Constants.EXTRA_REMINDER_ID));
                } catch (ClassCastException e) {
                    Log.e("EditReminderActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey(Constants.EXTRA_REMINDER_TYPE)) {
                try {
                    // The value is fetched as Object and cast to the enum; a value of another
                    // class is logged and leaves mReminderType as it was.
                    mReminderType = ((Reminder.Type) extras_.get(Constants.EXTRA_REMINDER_TYPE));
                } catch (ClassCastException e) {
                    Log.e("EditReminderActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey(Constants.EXTRA_CONFIRM)) {
                try {
                    // The flag decides whether EditReminderActivity opens the medicine intake
                    // question.
                    mConfirm = ((Boolean) extras_.get(Constants.EXTRA_CONFIRM));
                } catch (ClassCastException e) {
                    Log.e("EditReminderActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super runs first so that getIntent returns newIntent for injectExtras_. The views aren't
        // refreshed and afterViews isn't run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

}

/*
 * Lets the user enter or edit one blood pressure reading, systolic and diastolic, for a chosen day
 * and for the morning or evening period. Starting from the current date and the period passed in
 * the intent, getExistingSample loads any stored sample into the fields. Changing the period or
 * the date first tries saveData, or refreshDate reloads for the new day. The menu item saves and
 * closes the screen. All stored values go through DatabaseManager, with -1 marking a value that
 * was left empty.
 */
package com.bralatro.modules.data;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.Constants;
import com.bralatro.utils.DateView;

import java.util.Calendar;

@EActivity(resName = "activity_data_add")
@OptionsMenu(resName = "menu_data_add")
public class MeasureAddActivity extends ServierActionBarActivity {

    /**
     * Upper limit for both readings; saveData rejects any value above it with an error toast and
     * writes nothing.
     */
    private static final int MAX = 240;
    @ViewById
    DateView mDateView;
    @ViewById
    RadioGroup mPeriodRadioGroup;
    @ViewById
    EditText mSystolicEditText;
    @ViewById
    EditText mDiastolicEditText;
    @ViewById
    RadioButton mMorningRadioButton;
    @ViewById
    RadioButton mEveningRadioButton;
    /**
     * Sample already stored for the selected day and period, or null; saveSample updates it in
     * place when present so the existing record is rewritten rather than duplicated.
     */
    private MeasureSample mSample;
    private Calendar mSelectedCalendar;
    /**
     * Period the typed values belong to; the radio listener flips it only after saveData succeeds,
     * so during that save it still names the previous period.
     */
    private boolean mIsMorning;
    private DatePickerDialog mDatePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is built before the views exist; the selected calendar starts at the current
        // moment, time of day included.
        initializeDatePicker();
        mSelectedCalendar = Calendar.getInstance();
    }

    /**
     * Builds the date picker, warning on dates outside the allowed range.
     */
    void initializeDatePicker() {
        final Calendar selectDate = Calendar.getInstance();
        final Calendar rightNow = Calendar.getInstance();
        // This override only shows warnings; whether the date is actually applied is decided in
        // onDateSet below.
        mDatePickerDialog = new DatePickerDialog() {
            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                super.onDayOfMonthSelected(year, month, day);
                selectDate.set(year, month, day);
                if (checkBefore(selectDate)) {
                    Toast.makeText(getActivity(), getString(R.string.blood_pressure_error_date_selection),
                            Toast.LENGTH_SHORT).show();
                } else if (checkAfter(selectDate)) {
                    Toast.makeText(getActivity(), getString(R.string.blood_pressure_error_period_selection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        int todayYear = rightNow.get(Calendar.YEAR);
        // Years offered run from a hundred years ago up to the current year.
        mDatePickerDialog.setYearRange(todayYear - 100, todayYear);
        mDatePickerDialog.initialize(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                selectDate.set(year, month, day);

                // A date failing either check leaves mSelectedCalendar and the fields unchanged.
                if (!checkBefore(selectDate) && !checkAfter(selectDate)) {
                    refreshDate(year, month, day);
                }
            }
        }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH), false);
    }

    /**
     * True only when the date falls in the current month and year and lies more than two days
     * before today; with today the 10th, the 7th gives true and the 8th gives false, while a date
     * in another month gives false.
     */
    private boolean checkBefore(Calendar date) {
        Calendar today = Calendar.getInstance();
        int idayToday = today.get(Calendar.DAY_OF_MONTH);
        int imonthToday = today.get(Calendar.MONTH);
        int iyearToday = today.get(Calendar.YEAR);

        int iday = date.get(Calendar.DAY_OF_MONTH);
        int imonth = date.get(Calendar.MONTH);
        int iyear = date.get(Calendar.YEAR);

        return iyear == iyearToday && imonth == imonthToday && iday < idayToday - 2;
    }

    /**
     * True only for a later day of the current month; with today the 10th, the 11th gives true and
     * the 10th gives false.
     */
    private boolean checkAfter(Calendar date) {
        Calendar today = Calendar.getInstance();
        int idayToday = today.get(Calendar.DAY_OF_MONTH);
        int imonthToday = today.get(Calendar.MONTH);
        int iyearToday = today.get(Calendar.YEAR);

        int iday = date.get(Calendar.DAY_OF_MONTH);
        int imonth = date.get(Calendar.MONTH);
        int iyear = date.get(Calendar.YEAR);

        return iyear == iyearToday && imonth == imonthToday && iday > idayToday;
    }

    @AfterViews
    void afterView() {
        setDate();
        // Defaults to morning when the caller sent no period.
        mIsMorning = getIntent().getBooleanExtra(Constants.EXTRA_PERIOD, true);
        mMorningRadioButton.setChecked(mIsMorning);
        mEveningRadioButton.setChecked(!mIsMorning);
        mPeriodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saving first keeps the typed values under the old period; on success the fields
                // are reloaded for the newly checked button and the flag is flipped to match it.
                if (saveData()) {
                    mSample = null;
                    getExistingSample();
                    mIsMorning = !mIsMorning;
                } else {
                    // On failure the check is moved back to the period still held in mIsMorning,
                    // so the unsaved values stay with that period.
                    if (mIsMorning && checkedId == R.id.mEveningRadioButton) {
                        group.check(R.id.mMorningRadioButton);
                    }

                    if (!mIsMorning && checkedId == R.id.mMorningRadioButton) {
                        group.check(R.id.mEveningRadioButton);
                    }
                }
            }
        });
        getExistingSample();
    }

    private void setDate() {
        mDateView.setDate(mSelectedCalendar.getTimeInMillis());
    }

    /**
     * The period is read from the radio button rather than mIsMorning, which is why the listener
     * can reload before flipping the flag; a stored value of -1 leaves its field empty.
     */
    private void getExistingSample() {
        clearEditText();
        mSample = DatabaseManager.getInstance().getMeasureSample(mSelectedCalendar.getTimeInMillis(),
                mMorningRadioButton.isChecked());
        if (mSample != null) {
            if (mSample.getSysValue() != -1) {
                mSystolicEditText.setText(String.valueOf(mSample.getSysValue()));
            }
            if (mSample.getDiaValue() != -1) {
                mDiastolicEditText.setText(String.valueOf(mSample.getDiaValue()));
            }
        }
    }

    private void clearEditText() {
        mSystolicEditText.getText().clear();
        mDiastolicEditText.getText().clear();
    }

    @OptionsItem(resName = "mAddDataMenuItem")
    void okClicked() {
        if (saveData()) {
            finish();
        }
    }

    /**
     * Returns true when the fields may be left: both empty means success with nothing written,
     * otherwise each filled value must be at most MAX and systolic must exceed diastolic. For
     * example 120/130 is refused, 250/80 is refused, and 120 with an empty diastolic field is
     * saved.
     */
    boolean saveData() {
        boolean retVal = false;
        String sysString = "";
        String diaString = "";
        Editable edit = mSystolicEditText.getText();
        if (edit != null) {
            sysString = edit.toString();
        }
        edit = mDiastolicEditText.getText();
        if (edit != null) {
            diaString = edit.toString();
        }

        if ((!sysString.isEmpty() && Integer.parseInt(sysString) > MAX)
            || (!diaString.isEmpty() && Integer.parseInt(diaString) > MAX)) {
            Toast.makeText(this, R.string.blood_pressure_message_add_error, Toast.LENGTH_SHORT).show();
        } else if (!sysString.isEmpty() && !diaString.isEmpty()
            && Integer.parseInt(sysString) <= Integer.parseInt(diaString)) {
            Toast.makeText(this, R.string.blood_pressure_systolic_superior, Toast.LENGTH_SHORT).show();
        } else {

            if (sysString.isEmpty() && diaString.isEmpty()) {
                retVal = true;
            } else {
                saveSample(mSelectedCalendar.getTimeInMillis(), sysString, diaString, mIsMorning);
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Empty strings become -1 so a single reading can be stored; an existing mSample is updated,
     * otherwise a new one is built from the date and period given.
     */
    void saveSample(long date, String systolicValueString, String diastolicValueString, boolean isMorning) {
        int systolicValue = -1;
        int diastolicValue = -1;
        if (!systolicValueString.isEmpty()) {
            systolicValue = Integer.parseInt(systolicValueString);
        }
        if (!diastolicValueString.isEmpty()) {
            diastolicValue = Integer.parseInt(diastolicValueString);
        }
        if (mSample == null) {
            mSample = new MeasureSample(date, systolicValue, diastolicValue, isMorning);
        } else {
            mSample.update(systolicValue, diastolicValue);
        }

        DatabaseManager.getInstance().addMeasureSample(mSample);
    }

    @Click(resName = "mCalendarImageButton")
    void showDatePicker() {
        mDatePickerDialog.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Reloads only when the day, month or year actually changes; the new calendar keeps the
     * current time of day from getInstance.
     */
    void refreshDate(int year, int month, int day) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, month, day);
        if (mSelectedCalendar.get(Calendar.DAY_OF_MONTH) != day
            || mSelectedCalendar.get(Calendar.MONTH) != month
            || mSelectedCalendar.get(Calendar.YEAR) != year) {
            mSelectedCalendar = newDate;
            setDate();
            getExistingSample();
        }
    }

}

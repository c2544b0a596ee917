/*
 * Lets the user pick a date period and returns it to the caller as epoch-millisecond extras.
 * onCreate reads the incoming start and end, and the view callback builds two date dialogs. Each
 * dialog's confirmation goes through setStartDate or setEndDate, which moves the other bound with
 * refreshEndDate or refreshStartDate and then redraws both labels. In limited mode the two bounds
 * are kept six days apart; otherwise they are only kept in order. The OK menu item sends the
 * result and finishes.
 */
package com.bralatro.modules.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.utils.ServierTextView;

import java.text.DateFormat;
import java.util.Calendar;

@OptionsMenu(resName = "menu_data_period")
@EActivity(resName = "activity_period_picker")
public class PeriodPickerActivity extends ServierActionBarActivity {
    //Values with 6 because the diff between two day have +1 day. Exemple: From the 1 to the 1 is 1 days, but diff = 0.
    private final int mPeriodLength = 6;

    /**
     * The same start and end keys carry the period into the screen and back out to the caller.
     */
    public static final String EXTRA_WEEK_LIMITED = "com.bralatro.limited";
    public static final String EXTRA_DATE_START = "com.bralatro.date.start";
    public static final String EXTRA_DATE_END = "com.bralatro.date.end";

    /**
     * When true, the end is always derived from the start, and savePeriod returns only the start.
     */
    @Extra(EXTRA_WEEK_LIMITED) boolean mIsLimited = true;

    @ViewById ServierTextView mStartDateValueTextView;
    @ViewById ServierTextView mEndDateValueTextView;

    /**
     * Built once in afterView and seeded with the bounds current at that moment.
     */
    private DatePickerDialog mStartDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;

    /**
     * The refresh methods may replace either bound with a fresh clone of the other, so another
     * object holding one of these instances can end up with a stale one.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and leaves the calendar at the current time.
        long date = getIntent().getLongExtra(EXTRA_DATE_START, 0);
        mStartCalendar = Calendar.getInstance();
        if (date != 0) {
            mStartCalendar.setTimeInMillis(date);
        }

        // The end begins as a copy of the start, so with no end extra both bounds start out equal.
        mEndCalendar = (Calendar) mStartCalendar.clone();
        date = getIntent().getLongExtra(EXTRA_DATE_END, 0);
        if (date != 0) {
            mEndCalendar.setTimeInMillis(date);
        }
        // Applies the mode rule straight away, so a limited period ends six days after its start
        // whatever end value was passed in.
        refreshEndDate();
    }

    @AfterViews
    void afterView() {
        // Clicks call show on these dialogs, and refreshTextView needs the injected text views, so
        // this setup runs only after the views are bound.
        initializeStartPicker();
        initializeEndPicker();
        refreshTextView();
    }

    /**
     * In limited mode the end is recomputed from the start: a start on the 10th gives an end on
     * the 16th. Otherwise the end moves only when it falls before the start, and then it becomes
     * equal to the start.
     */
    private void refreshEndDate() {
        if (mIsLimited) {
            mEndCalendar = (Calendar) mStartCalendar.clone();
            mEndCalendar.add(Calendar.DAY_OF_YEAR, mPeriodLength);
        } else {
            if (mStartCalendar.after(mEndCalendar)) {
                mEndCalendar = (Calendar) mStartCalendar.clone();
            }
        }
    }

    /**
     * Mirror of refreshEndDate. In limited mode an end on the 16th puts the start on the 10th;
     * otherwise a start later than the end is pulled back to the end.
     */
    private void refreshStartDate() {
        if (mIsLimited) {
            mStartCalendar = (Calendar) mEndCalendar.clone();
            mStartCalendar.add(Calendar.DAY_OF_YEAR, -mPeriodLength);
        } else {
            if (mEndCalendar.before(mStartCalendar)) {
                mStartCalendar = (Calendar) mEndCalendar.clone();
            }
        }
    }

    @Click(resName = "mStartDateLayout")
    void selectStartDate() {
        mStartDatePickerDialog.show(getSupportFragmentManager(), "start_date_picker");
    }

    /**
     * The limit is the moment the picker is built, so any start on a later day is refused.
     */
    private void initializeStartPicker() {
        final Calendar limitCalendar = Calendar.getInstance();
        // A copy of the limit, so a selected date keeps the limit's time of day and today is allowed.
        final Calendar selectCalendar = (Calendar) limitCalendar.clone();

        mStartDatePickerDialog = new DatePickerDialog() {
            @Override
            public void onDayOfMonthSelected(int year, int monthOfYear, int dayOfMonth) {
                super.onDayOfMonthSelected(year, monthOfYear, dayOfMonth);
                selectCalendar.set(year, monthOfYear, dayOfMonth);
                // The toast only warns while the user browses days; onDateSet checks the date
                // again before accepting it.
                if (selectCalendar.after(limitCalendar)) {
                    Toast.makeText(getActivity(),
                            getString(R.string.blood_pressure_error_period_selection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        int currentMax = limitCalendar.get(Calendar.YEAR);
        // The year list runs from a hundred years before the limit's year up to that year.
        mStartDatePickerDialog.setYearRange(currentMax - 100, currentMax);
        mStartDatePickerDialog.initialize(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        selectCalendar.set(year, month, day);
                        // A date equal to the limit passes because after is strict; later dates
                        // are dropped and the period stays unchanged.
                        if (!selectCalendar.after(limitCalendar)) {
                            setStartDate(year, month, day);
                        }
                    }
                },
                mStartCalendar.get(Calendar.YEAR),
                mStartCalendar.get(Calendar.MONTH),
                mStartCalendar.get(Calendar.DAY_OF_MONTH),
                false);
    }

    @Click(resName = "mEndDateLayout")
    void selectEndDate() {
        mEndDatePickerDialog.show(getSupportFragmentManager(), "end_date_picker");
    }

    private void initializeEndPicker() {
        final Calendar limitCalendar = Calendar.getInstance();
        // The end may lie up to six days past today, so a limited window that starts today can
        // still be chosen.
        limitCalendar.add(Calendar.DAY_OF_YEAR, mPeriodLength);
        final Calendar selectCalendar = (Calendar) limitCalendar.clone();
        mEndDatePickerDialog = new DatePickerDialog() {
            @Override
            public void onDayOfMonthSelected(int year, int monthOfYear, int dayOfMonth) {
                super.onDayOfMonthSelected(year, monthOfYear, dayOfMonth);
                selectCalendar.set(year, monthOfYear, dayOfMonth);
                if (selectCalendar.after(limitCalendar)) {
                    Toast.makeText(getActivity(),
                            getString(R.string.blood_pressure_error_period_selection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        int currentMax = limitCalendar.get(Calendar.YEAR);
        mEndDatePickerDialog.setYearRange(currentMax - 100, currentMax);
        mEndDatePickerDialog.initialize(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        selectCalendar.set(year, month, day);
                        if (!selectCalendar.after(limitCalendar)) {
                            setEndDate(year, month, day);
                        }
                    }
                },
                mEndCalendar.get(Calendar.YEAR),
                mEndCalendar.get(Calendar.MONTH),
                mEndCalendar.get(Calendar.DAY_OF_MONTH),
                false);
    }

    private void setStartDate(int year, int month, int day) {
        // set changes only the year, month and day, so the stored time of day is kept.
        mStartCalendar.set(year, month, day);
        refreshEndDate();
        refreshTextView();
    }

    private void setEndDate(int year, int month, int day) {
        mEndCalendar.set(year, month, day);
        refreshStartDate();
        refreshTextView();
    }

    private void refreshTextView() {
        calendarToString(mStartDateValueTextView, mStartCalendar);
        calendarToString(mEndDateValueTextView, mEndCalendar);
    }

    private void calendarToString(ServierTextView textView, Calendar calendar) {
        // Uses the default locale's short date style.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
        textView.setText(formatter.format(calendar.getTime()));
    }

    @OptionsItem(resName = "mOkPeriodDataMenuItem")
    void savePeriod() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATE_START, mStartCalendar.getTimeInMillis());
        // In limited mode only the start is returned.
        if (!mIsLimited) {
            intent.putExtra(EXTRA_DATE_END, mEndCalendar.getTimeInMillis());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

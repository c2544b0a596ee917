/*
 * Screen that picks a reminder's start date and time or, for a prescription, an end date a number
 * of weeks or months after the start. The reminder type arrives as an intent extra, and the start
 * moment can be supplied as one too. The type decides which views are shown and which listeners
 * are created. On OK, the start and end are returned as milliseconds, and Home cancels.
 */
package com.bralatro.modules.reminders;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@EActivity(resName = "activity_pick_reminder_date")
public class PickReminderDateActivity extends ServierActionBarActivity {
	
	@ViewById
	LinearLayout mStartDateLayout;
	@ViewById
	ServierTextView mStartDateValueTextView;
	@ViewById
	LinearLayout mTimeLayout;
	@ViewById
	ServierTextView mTimeValueTextView;
	@ViewById
	LinearLayout mPrescriptionLayout;
	@ViewById
	Spinner mNumberSpinner;
	@ViewById
	Spinner mIntervalSpinner;
	@ViewById
	ServierTextView mInfoTextView;
	
	
	DatePickerDialog.OnDateSetListener mStartOnDateSetListener;
	TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

	
	/**
	 * Defaults to now, and afterViews overwrites it with the start extra when one is supplied.
	 */
	GregorianCalendar mStartCalendar;
	/**
	 * For prescriptions this is derived from the start plus the interval. For other types it keeps
	 * the moment set in afterViews.
	 */
	GregorianCalendar mEndCalendar;
	Reminder.Type type = null;
	
	/**
	 * The number of interval units, taken from the number spinner's position plus one, in the
	 * range 1 to 20.
	 */
	int mCount = 1;
	/**
	 * True when the interval unit is months and false when it is weeks. It matches the interval
	 * spinner's default selection, which is months.
	 */
	boolean mIsMonth = true;
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.add(Menu.NONE, R.id.MENU_OK, Menu.NONE, R.string.global_ok);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_CANCELED);
            finish();
            result = true;
        } else if(item.getItemId() == R.id.MENU_OK) {
        	Intent returnIntent = new Intent();
        	// Both values are sent back as epoch milliseconds under the end and start extras.
        	returnIntent.putExtra(Constants.EXTRA_DATE_END, mEndCalendar.getTimeInMillis());
        	returnIntent.putExtra(Constants.EXTRA_DATE_START, mStartCalendar.getTimeInMillis());
        	setResult(RESULT_OK, returnIntent);
	    	finish();
        	result = true;
        }
		return result;
	}
	
	
	@AfterViews
	void afterViews() {
		Intent intent = getIntent();
		mStartCalendar = new GregorianCalendar();
		mEndCalendar = new GregorianCalendar();

		// Without a type extra there is no way to choose a layout, so the screen closes as
		// cancelled.
		if(!intent.hasExtra(Constants.EXTRA_REMINDER_TYPE)) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		type = (Reminder.Type) intent.getSerializableExtra(Constants.EXTRA_REMINDER_TYPE);
		if(intent.hasExtra(Constants.EXTRA_DATE_START)) {
			// The -1 default never takes effect, because the extra's presence is checked first.
			mStartCalendar.setTimeInMillis(intent.getLongExtra(Constants.EXTRA_DATE_START, -1));
		}
		mStartDateValueTextView.setText(DateFormat.format(getString(R.string.day_date_formatter), mStartCalendar));
		mTimeValueTextView.setText(DateFormat.format(getString(R.string.time_date_formatter), mStartCalendar));

		// Prescriptions get the spinner layout and no date or time listeners. Every other type
		// gets the start date and time pickers.
		if(type == Reminder.Type.Prescription) {
			initViewForPrescription();
		} else {
			mStartOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePickerDialog dialog, int year,
						int monthOfYear, int dayOfMonth) {
					// Only year, month (zero-based, as in Calendar) and day are replaced. The hour
					// and minute already chosen are kept.
					mStartCalendar.set(year, monthOfYear, dayOfMonth);
					mStartDateValueTextView.setText(DateFormat.format(getString(R.string.day_date_formatter), mStartCalendar));
				}
			};
			
			

			mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					switch (type) {
					case Prescription:
						break;

					default:
						mStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mStartCalendar.set(Calendar.MINUTE, minute);
						mTimeValueTextView.setText(DateFormat.format(getString(R.string.time_date_formatter), mStartCalendar));
						break;
					}
				}
			};
		}
	}
	
	
	
	@Click(resName = "mStartDateLayout")
	void startDateClicked() {
		// The picker opens on the current start date. The listener is created only for types other
		// than prescription, and for a prescription this layout is hidden.
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mStartOnDateSetListener, mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), mStartCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(getSupportFragmentManager(), "PickStartDate");
	}

	@Click(resName = "mTimeLayout")
	void timeClicked() {

		int hour = 0;
		int minute = 0;
		switch (type) {
		case Prescription:
			// For a prescription the picker opens on the end time, which is fixed at 12:00. Other
			// types open on the start time.
			hour = mEndCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mEndCalendar.get(Calendar.MINUTE);
			break;

		default:
			hour = mStartCalendar.get(Calendar.HOUR_OF_DAY);
			minute = mStartCalendar.get(Calendar.MINUTE);
			break;
		}
		
		
		// The clock uses 12- or 24-hour display according to the device setting.
		TimePickerDialog  timePickerDialog = new TimePickerDialog(this, mOnTimeSetListener, hour, minute, DateFormat.is24HourFormat(this));
		timePickerDialog.show();
	}


	private void initViewForPrescription() {
		mPrescriptionLayout.setVisibility(View.VISIBLE);
		mStartDateLayout.setVisibility(View.GONE);
		mTimeLayout.setVisibility(View.GONE);
		
		// The end time is fixed at 12:00 here and again in updatePrescriptionDate, so only its
		// date varies.
		mEndCalendar.set(Calendar.HOUR_OF_DAY, 12);
		mEndCalendar.set(Calendar.MINUTE, 0);
		
		String[] spinnerArray = {getString(R.string.input_date_reminders_week), getString(R.string.input_date_reminders_month)};
		ArrayAdapter<String> intervalAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerArray);
		intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mIntervalSpinner.setAdapter(intervalAdapter);
		// Position 1 is the month entry, so months are the default interval unit.
		mIntervalSpinner.setSelection(1);
		mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is weeks and position 1 is months. The number spinner's prompt is
				// updated to name the chosen unit.
				mIsMonth = position == 1;
				if(mIsMonth) {
					mNumberSpinner.setPromptId(R.string.input_date_reminders_month);
				} else {
					mNumberSpinner.setPromptId(R.string.input_date_reminders_week);
				}
				updatePrescriptionDate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		// Reads the selection just made, so the flag and the prompt are correct before any
		// selection callback has run.
		mIsMonth = mIntervalSpinner.getSelectedItemPosition() == 1;
		if(mIsMonth) {
			mNumberSpinner.setPromptId(R.string.input_date_reminders_month);
		} else {
			mNumberSpinner.setPromptId(R.string.input_date_reminders_week);
		}
		ArrayList<Integer> numberList = new ArrayList<Integer>();
		// Fills the number spinner with the values 1 to 20. Position p stands for p+1 units.
		for (int i = 1; i < 21; i++) {
			numberList.add(i);
		}
		ArrayAdapter<Integer> numberAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, numberList);
		numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNumberSpinner.setAdapter(numberAdapter);
		mNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 gives 1 and position 19 gives 20.
				mCount = position + 1;
				updatePrescriptionDate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		StringBuilder info = new StringBuilder();
		info.append(getString(R.string.input_date_reminders_prescription_text));
		// Until a spinner callback calls updatePrescriptionDate, the info text shows the end
		// calendar as set above, with its time forced to 12:00.
		info.append(" ").append(DateFormat.format(getString(R.string.day_date_formatter), mEndCalendar));
		mInfoTextView.setText(info);
		mTimeValueTextView.setText(DateFormat.format(getString(R.string.time_date_formatter), mEndCalendar));
	}
	
	private void updatePrescriptionDate() {
		// Starting from a fresh copy of the start each time keeps repeated spinner changes from
		// piling up. For example, Month with a count of 3 gives the same day three months after
		// the start, and Week with a count of 2 gives 14 days later. When the target month is
		// shorter, Calendar.add moves the day to that month's last day.
		mEndCalendar.setTimeInMillis(mStartCalendar.getTimeInMillis());
		mEndCalendar.add(mIsMonth ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, mCount);
		mEndCalendar.set(Calendar.HOUR_OF_DAY, 12);
		mEndCalendar.set(Calendar.MINUTE, 0);
		
		StringBuilder info = new StringBuilder();
		info.append(getString(R.string.input_date_reminders_prescription_text));
		info.append(" ").append(DateFormat.format(getString(R.string.day_date_formatter), mEndCalendar));
		mInfoTextView.setText(info);
	}
}

/*
 * Robolectric tests of the measure entry screen, opened from Home's add button. One test picks
 * days with the date picker and checks saving and reloading. The other checks refused entries and
 * switching between morning and evening. start clears every stored sample before going to Home, so
 * each test begins with an empty database.
 */
package com.bralatro.modules.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MeasureAddActivityTest {

	/** The picker warns on refused days and applies an allowed one; OK saves; the stored day shows again. */
	@Test
	public void addsAMeasureForAChosenDay() {
		Activity home = start();
		MeasureAddActivity_ add = open(home);
		Calendar today = Calendar.getInstance();
		assertEquals(DateFormat.format("dd", today).toString(), text(add, R.id.mDateFirstTextView));

		int day = today.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog picker = picker(add);
		// Skipped on the month's last day, where day + 1 is not a day of this month; a later day
		// gives the period-selection warning.
		if (day < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			picker.onDayOfMonthSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day + 1);
			assertEquals(add.getString(R.string.blood_pressure_error_period_selection), ShadowToast.getTextOfLatestToast());
		}
		// Runs only after the 3rd, so day 1 is at least three days back; that day gives the
		// date-selection warning. Example: on the 10th, the 1st is nine days earlier.
		if (day > 3) {
			picker.onDayOfMonthSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
			assertEquals(add.getString(R.string.blood_pressure_error_date_selection), ShadowToast.getTextOfLatestToast());
		}
		done(picker);
		// Neither refused day was applied, so pressing done leaves today shown.
		assertEquals(DateFormat.format("dd", today).toString(), text(add, R.id.mDateFirstTextView));

		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// On the 1st, yesterday lies in the previous month; pick copes because it passes that
		// calendar's own year and month.
		pick(add, yesterday);
		assertEquals(DateFormat.format("dd", yesterday).toString(), text(add, R.id.mDateFirstTextView));
		type(add, "120", "80");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		assertTrue(add.isFinishing());

		add = open(home);
		// A new screen opens on today with empty fields, and picking yesterday loads the values
		// just saved.
		assertEquals("", text(add, R.id.mSystolicEditText));
		pick(add, yesterday);
		assertEquals("120", text(add, R.id.mSystolicEditText));
		assertEquals("80", text(add, R.id.mDiastolicEditText));
	}

	/** Refusals keep the screen and the period; a switch saves the old period and loads the other; empty saves nothing. */
	@Test
	public void refusalsAndPeriodSwitch() {
		MeasureAddActivity_ add = open(start());
		// 250 with an empty diastolic is refused with the add-error message.
		type(add, "250", "");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		assertEquals(add.getString(R.string.blood_pressure_message_add_error), ShadowToast.getTextOfLatestToast());
		type(add, "80", "120");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		assertEquals(add.getString(R.string.blood_pressure_systolic_superior), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		add.findViewById(R.id.mEveningRadioButton).performClick();
		// The switch is refused while the values are invalid, so morning stays checked.
		assertTrue(((RadioButton) add.findViewById(R.id.mMorningRadioButton)).isChecked());

		type(add, "130", "85");
		// Switching with valid values saves them as today's morning sample and shows the evening
		// fields, which are still empty.
		add.findViewById(R.id.mEveningRadioButton).performClick();
		assertEquals("", text(add, R.id.mSystolicEditText));
		type(add, "125", "80");
		add.findViewById(R.id.mMorningRadioButton).performClick();
		assertEquals("130", text(add, R.id.mSystolicEditText));
		assertEquals("85", text(add, R.id.mDiastolicEditText));
		// The evening row read from the database (false selects evening) shows that switching back
		// to morning saved the evening values.
		MeasureSample evening = DatabaseManager.getInstance().getMeasureSample(System.currentTimeMillis(), false);
		assertEquals(125, evening.getSysValue());
		assertEquals(80, evening.getDiaValue());

		// Empty fields on OK still finish the screen and add no row, so the store holds just
		// today's morning and evening samples.
		type(add, "", "");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		assertTrue(add.isFinishing());
		assertEquals(130, DatabaseManager.getInstance().getMeasureSample(System.currentTimeMillis(), true).getSysValue());
		assertEquals(2, DatabaseManager.getInstance().getAllSamples().size());
	}

	private static Activity start() {
		// Touching the application ensures its onCreate has run before DatabaseManager.getInstance
		// is used.
		RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().removeAllSamples();
		return AppRun.home();
	}

	private static MeasureAddActivity_ open(Activity home) {
		home.findViewById(R.id.mAddMeasureButton).performClick();
		MeasureAddActivity_ add = AppRun.follow(home);
		assertTrue(((RadioButton) add.findViewById(R.id.mMorningRadioButton)).isChecked());
		return add;
	}

	private static DatePickerDialog picker(MeasureAddActivity_ add) {
		add.findViewById(R.id.mCalendarImageButton).performClick();
		// Lets the dialog's fragment transaction commit so that findFragmentByTag can find it.
		AppRun.idle(0);
		return (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("datePicker");
	}

	private static void done(DatePickerDialog picker) {
		picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		AppRun.idle(0);
		assertNull(picker.getDialog());
	}

	private static void pick(MeasureAddActivity_ add, Calendar day) {
		DatePickerDialog picker = picker(add);
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		done(picker);
	}

	private static void type(Activity add, String systolic, String diastolic) {
		((EditText) add.findViewById(R.id.mSystolicEditText)).setText(systolic);
		((EditText) add.findViewById(R.id.mDiastolicEditText)).setText(diastolic);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Walks the measures screen week by week. One stored sample sets the oldest week, and the pager
 * holds one page per week from that week to the current one. The test swipes horizontally in graph
 * mode and vertically in table mode, and switches to evening readings. It then uses the period
 * picker, which is limited to one week: the end date follows the chosen start, and a start in the
 * future is refused. Finally it checks that the add screen keeps the evening choice, and checks
 * the send button according to the build's country flag.
 */
package com.bralatro.modules.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.DirectionalViewPager;
import android.text.format.DateFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.send.MeasureSendActivity_;
import com.bralatro.modules.data.table.MeasureTableFragment_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MeasureShowFragmentTest {

	/** A page a week from the oldest sample's week, centred on the shown week; toggles, period picker, add and send. */
	@Test
	public void browsesWeeks() {
		Locale.setDefault(Locale.UK); // weeks start on Monday
		RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().removeAllSamples();
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// stored directly: the add screen refuses a day more than two days back
		DatabaseManager.getInstance().addMeasureSample(new MeasureSample(days(monday, -10), 120, 80, true));

		ServierActivity home = (ServierActivity) AppRun.home();
		home.findViewById(R.id.mBloodMenuTextView).performClick();
		AppRun.idle(0);
		MeasureShowFragment_ show = (MeasureShowFragment_) home.getSupportFragmentManager().findFragmentById(R.id.mContent);
		DirectionalViewPager pager = (DirectionalViewPager) home.findViewById(R.id.mTableViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertWeek(home, monday, 0);

		// A drag over 60% of the width, which is enough for the pager to change page rather than
		// spring back.
		drag(pager, 0.6f, 0); // a swipe right: the week before
		assertEquals(1, pager.getCurrentItem());
		assertWeek(home, monday, -7);

		// Evening is chosen before table mode, so every table page created afterwards must carry
		// mIsMorning false.
		home.findViewById(R.id.mEveningRadioButton).performClick();
		home.findViewById(R.id.mTableModeRadioButton).performClick();
		AppRun.idle(0);
		assertEquals(DirectionalViewPager.VERTICAL, pager.getOrientation());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mTableTitleLayout).getVisibility());
		int pages = 0;
		// The fragment list can contain null slots, so only the non-null entries are counted and
		// checked.
		for (Fragment page : show.getChildFragmentManager().getFragments()) {
			if (page != null) {
				assertTrue(page instanceof MeasureTableFragment_);
				assertFalse(((MeasureFragment) page).mIsMorning);
				pages++;
			}
		}
		assertTrue(pages > 0);
		drag(pager, 0, -0.6f); // table weeks page vertically: a swipe up goes to the next week
		assertEquals(2, pager.getCurrentItem());
		assertWeek(home, monday, 0);

		// Period picker, week-limited: the end follows the start; a future start is refused
		home.findViewById(R.id.mCalendarImageButton).performClick();
		PeriodPickerActivity_ picker = AppRun.follow(home);
		// The end date is written in the default short date format. Here the week holds the
		// current week, so the end is Monday + 6.
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(days(monday, 6)),
				((TextView) picker.findViewById(R.id.mEndDateValueTextView)).getText().toString());
		picker.findViewById(R.id.mStartDateLayout).performClick();
		AppRun.idle(0);
		DatePickerDialog dialog = (DatePickerDialog) picker.getSupportFragmentManager().findFragmentByTag("start_date_picker");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		// Tomorrow is refused with the period error toast, and the start stays as it was.
		dialog.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals(picker.getString(R.string.blood_pressure_error_period_selection), ShadowToast.getTextOfLatestToast());
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(days(monday, -14));
		// A start of Monday − 14 moves the end to six days later, Monday − 8, as shown once Done
		// is pressed.
		dialog.onDayOfMonthSelected(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		dialog.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		AppRun.idle(0);
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(days(monday, -8)),
				((TextView) picker.findViewById(R.id.mEndDateValueTextView)).getText().toString());
		shadowOf(picker).clickMenuItem(R.id.mOkPeriodDataMenuItem);
		// Passes the picker's result back to the home screen. The pager then shows its first page
		// (the week from day −14) while still holding three weeks.
		AppRun.returnResult(home, picker);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		assertWeek(home, monday, -14);

		home.findViewById(R.id.mAddMeasureImageButton).performClick();
		// The add screen opens on the evening choice because the measures screen is still in
		// evening mode.
		assertTrue(((RadioButton) AppRun.<Activity>follow(home).findViewById(R.id.mEveningRadioButton)).isChecked());
		// In the French build the send button is hidden, so only the other builds can open the
		// send screen.
		if (home.getResources().getBoolean(R.bool.is_version_france)) {
			assertEquals(View.GONE, home.findViewById(R.id.mSendDataImageButton).getVisibility());
		} else {
			home.findViewById(R.id.mSendDataImageButton).performClick();
			assertTrue(AppRun.follow(home) instanceof MeasureSendActivity_);
		}
	}

	/**
	 * Sends a drag through the view's own touch handling. dx and dy are fractions of the width and
	 * height, counted from the centre: a down event, ten moves 20 ms apart, then an up event at
	 * 220 ms.
	 */
	private static void drag(View pager, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		dx *= pager.getWidth();
		dy *= pager.getHeight();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Sixty 16 ms frames, each followed by computeScroll, give the pager's scroller time to
		// finish and settle on a page.
		for (int i = 0; i < 60; i++) { // frames: the pager settles on its page
			AppRun.idle(16);
			pager.computeScroll();
		}
	}

	/**
	 * Works on a clone so the caller's Monday stays unchanged. Calendar.add with DAY_OF_YEAR
	 * carries across month and year ends.
	 */
	private static long days(Calendar from, int days) {
		Calendar c = (Calendar) from.clone();
		c.add(Calendar.DAY_OF_YEAR, days);
		return c.getTimeInMillis();
	}

	/** The start and end date views show the week from start to start + 6 days. */
	private static void assertWeek(Activity home, Calendar monday, int start) {
		// Only the two-digit day of the month is compared, so a week is told apart by its first
		// and last day numbers.
		assertEquals(DateFormat.format("dd", days(monday, start)).toString(), day(home, R.id.mStartDateView));
		assertEquals(DateFormat.format("dd", days(monday, start + 6)).toString(), day(home, R.id.mEndDateView));
	}

	private static String day(Activity home, int dateView) {
		return ((TextView) home.findViewById(dateView).findViewById(R.id.mDateFirstTextView)).getText().toString();
	}
}

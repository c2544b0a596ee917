/*
 * Checks the weekly table in two ways. One test adds a 140/90 morning reading through the add
 * screen, switches the measures screen to table mode and reads the current week's rows. Today's
 * row must show the values in blue, and another day must read N/A on the no-data background. The
 * other test stores samples directly and checks how DatabaseManager.getWeekSample builds one
 * sample per day, in order, for one period. ROWS is indexed by days since Monday, so index 0 is
 * Monday's row.
 */
package com.bralatro.modules.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.table.MeasureTableFragment_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureTableFragmentTest {

	private static final int[] ROWS = {R.id.mFirstDayTableRowView, R.id.mSecondDayTableRowView,
			R.id.mThirdDayTableRowView, R.id.mFourthDayTableRowView, R.id.mFifthDayTableRowView,
			R.id.mSixthDayTableRowView, R.id.mSeventhDayTableRowView};

	/** The week's table shows today's entered values and the other days as not available. */
	@Test
	public void tableShowsTheWeek() throws InterruptedException {
		// This must run before Calendar.getInstance below, so that the Monday computed here is the
		// first day of the week.
		Locale.setDefault(Locale.UK); // weeks start on Monday
		RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().removeAllSamples();
		ServierActivity home = (ServierActivity) AppRun.home();
		home.findViewById(R.id.mAddMeasureButton).performClick();
		Activity add = AppRun.follow(home);
		((EditText) add.findViewById(R.id.mSystolicEditText)).setText("140");
		((EditText) add.findViewById(R.id.mDiastolicEditText)).setText("90");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);

		home.findViewById(R.id.mBloodMenuTextView).performClick();
		AppRun.idle(0);
		home.findViewById(R.id.mTableModeRadioButton).performClick();
		AppRun.idle(0);
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Fragment page = page(home, DateHelper.getDateWithoutTime(monday.getTimeInMillis()).getTimeInMillis());
		// The day offset from Monday, from 0 to 6, picks today's row from ROWS.
		int today = (int) DateHelper.daysBetween(monday.getTimeInMillis(), System.currentTimeMillis());
		// Polls up to 100 times at 20 ms intervals until today's systolic cell has text, because
		// the row can be filled after the page appears.
		for (int i = 0; i < 100 && text(page, ROWS[today], R.id.mRowSystolicValueTextView).isEmpty(); i++) {
			Thread.sleep(20);
			AppRun.idle(0);
		}
		// The integers typed on the add screen are shown with one decimal place, so 140 appears as
		// "140.0".
		assertEquals("140.0", text(page, ROWS[today], R.id.mRowSystolicValueTextView));
		assertEquals("90.0", text(page, ROWS[today], R.id.mRowDiastolicValueTextView));
		assertEquals(home.getResources().getColor(R.color.blue),
				((TextView) page.getView().findViewById(ROWS[today]).findViewById(R.id.mRowSystolicValueTextView)).getCurrentTextColor());
		// The next day, wrapping around the week: on a Sunday (today = 6) this checks Monday's row
		// (0). Samples were cleared first, so that day has no reading.
		int other = (today + 1) % 7;
		assertEquals("N/A", text(page, ROWS[other], R.id.mRowSystolicValueTextView));
		assertEquals(home.getResources().getColor(R.color.no_data),
				((ColorDrawable) page.getView().findViewById(ROWS[other]).getBackground()).getColor());
	}

	/** DatabaseManager fills a week's missing days with empty samples, in date order, for the chosen period only. */
	@Test
	public void weekSamplesFillMissingDays() {
		RuntimeEnvironment.getApplication();
		DatabaseManager store = DatabaseManager.getInstance();
		store.removeAllSamples();
		Calendar start = Calendar.getInstance();
		// The start lies 20 days back, so the whole week and the day after it are in the past.
		start.add(Calendar.DAY_OF_YEAR, -20);
		// Stored out of date order on purpose. The week list must still come back sorted by day.
		store.addMeasureSample(new MeasureSample(day(start, 3), 130, 85, true));
		// Day 0 has a diastolic value of −1. The test expects its systolic value to be kept while
		// the sample still counts as not available.
		store.addMeasureSample(new MeasureSample(day(start, 0), 120, -1, true));
		// Day 1 holds only an evening reading, so a morning week must treat it as missing.
		store.addMeasureSample(new MeasureSample(day(start, 1), 150, 95, false));
		// Day 7 is just past the week and must not be included.
		store.addMeasureSample(new MeasureSample(day(start, 7), 160, 100, true));

		List<MeasureSample> week = store.getWeekSample(start.getTimeInMillis(), true);
		assertEquals(7, week.size());
		for (int i = 0; i < 7; i++) {
			// Every entry, including the filled-in ones, is dated at midnight of its day and
			// marked as a morning sample.
			assertEquals(DateHelper.getDateWithoutTime(day(start, i)).getTimeInMillis(), week.get(i).getDate());
			assertTrue(week.get(i).isMorning());
		}
		assertEquals(120, week.get(0).getSysValue());
		assertTrue(week.get(0).isNotAvailable());
		assertTrue(week.get(1).isNotAvailable());
		assertEquals(85, week.get(3).getDiaValue());
		// Day 6 had no stored sample, so it is a filler whose systolic value is −1.
		assertEquals(-1, week.get(6).getSysValue());
	}

	private static long day(Calendar from, int days) {
		Calendar c = (Calendar) from.clone();
		c.add(Calendar.DAY_OF_YEAR, days);
		return c.getTimeInMillis();
	}

	/** The shown page of the measures screen for the week starting on the given day. */
	static Fragment page(ServierActivity home, long start) {
		Fragment show = home.getSupportFragmentManager().findFragmentById(R.id.mContent);
		for (Fragment page : show.getChildFragmentManager().getFragments()) {
			if (page != null && ((MeasureFragment) page).mStartDate == start) {
				return page;
			}
		}
		return null;
	}

	private static String text(Fragment page, int row, int id) {
		return ((TextView) page.getView().findViewById(row).findViewById(id)).getText().toString();
	}
}

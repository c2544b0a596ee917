/*
 * Drives the Home reminders card through Robolectric. Static helpers shift the default time zone
 * so the local clock reads about noon, build today's timestamps, pick a time in the add/edit
 * screen's dialog, reopen Home from the drawer, and read a card row as one "time type text"
 * string. The first test adds a medicine reminder from the card, then follows the row to the edit
 * screen and the list link to My reminders. The second test seeds the database and calendar
 * directly and checks which reminders count and in what order. Each test calls noon() first, and
 * the @After hook puts the zone back.
 */
package com.bralatro.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.reminders.EditReminderActivity_;
import com.bralatro.modules.reminders.MyRemindersFragment_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.CalendarHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The Home reminders card. */
@RunWith(RobolectricTestRunner.class)
public class HomeRemindersFragmentTest {

	/**
	 * Taken when the test instance is built, before noon() changes the default, so restoreZone can
	 * restore the zone the run started with.
	 */
	private final TimeZone mZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	/** Moves the local clock to about noon, so "later today" has room whenever the test runs. */
	public static void noon() {
		// The offset moves the local clock from UTC time to 12:00, rounded to whole minutes. For
		// example, at 03:00 UTC sinceMidnight is 10800000, so the offset is 43200000 - 10800000 =
		// 32400000 (+9 h) and local time reads 12:00. At 18:00 UTC the offset is -6 h, and it
		// stays within ±12 h, which fits an int.
		long sinceMidnight = System.currentTimeMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) (Math.round((43200000L - sinceMidnight) / 60000.0) * 60000L), "Noon"));
	}

	public static long today(int hour, int minute) {
		// Uses the default zone, so a value built after noon() falls on the shifted local day,
		// with seconds and millis cleared.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** Picks the medicine time on the add/edit screen with its time dialog. */
	public static void pickTime(Activity screen, int hour, int minute) {
		screen.findViewById(R.id.mMedicineDateLayout).performClick();
		// The tap is expected to have just shown the time dialog, so the latest dialog is cast to
		// TimePickerDialog.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
	}

	/** Home again from the drawer, which builds the card anew. */
	public static ViewGroup showHome(Activity home) {
		home.findViewById(R.id.mHomeMenuTextView).performClick();
		AppRun.idle(0);
		return (ViewGroup) home.findViewById(R.id.mHomeReminderLayout);
	}

	public static String row(ViewGroup rows, int index) {
		View row = rows.getChildAt(index);
		// Joins the row's three TextViews with single spaces to match expectations such as "21:00
		// Medicines Aspirin".
		return text(row, R.id.mReminderTime) + " " + text(row, R.id.mReminderType) + " " + text(row, R.id.mReminderText);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void reminderAddedFromTheCardShowsAndLeadsToEditAndList() {
		noon();
		HomeActivity home = (HomeActivity) AppRun.home();
		home.findViewById(R.id.add_reminder).performClick();
		Activity add = AppRun.follow(home);
		((EditText) add.findViewById(R.id.mNewMedicineEditText)).setText("Aspirin");
		// 21:00 is after the shifted local noon, so the reminder is still to come today and
		// appears on the card.
		pickTime(add, 21, 0);
		shadowOf(add).clickMenuItem(R.id.MENU_OK);
		AppRun.idle(0);

		ViewGroup rows = showHome(home);
		// The counter lives outside the rows layout, so it is looked up from the whole window.
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.mReminderNumberTextView));
		assertEquals("21:00 Medicines Aspirin", row(rows, 0));
		// The card keeps three row slots; the slots left over with a single reminder stay in the
		// layout and are only made INVISIBLE.
		assertEquals(View.INVISIBLE, rows.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, rows.getChildAt(2).getVisibility());

		rows.getChildAt(0).findViewById(R.id.mHomeReminderItem).performClick();
		assertEquals(EditReminderActivity_.class, AppRun.follow(home).getClass());

		home.findViewById(R.id.show_reminders).performClick();
		AppRun.idle(0);
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("My Reminder") instanceof MyRemindersFragment_);
	}

	/** Earlier hours, past and tomorrow's events are left out; the rest merge in time order, three rows. */
	@Test
	public void onlyTodaysComingRemindersCountInTimeOrder() {
		noon();
		Activity home = AppRun.home();
		DatabaseManager db = DatabaseManager.getInstance();
		// The reminders are inserted out of time order, so the card itself must sort them.
		db.createOrUpdateReminder(new MedicineReminder(Reminder.Type.Medicines, today(18, 0), "Evening"));
		db.createOrUpdateReminder(new MedicineReminder(Reminder.Type.Medicines, today(8, 0), "Morning"));
		db.createOrUpdateReminder(new MedicineReminder(Reminder.Type.Medicines, today(13, 0), "Lunch"));
		CalendarHelper.insertEvent(home, "Prescription Renewal", today(20, 0));
		CalendarHelper.insertEvent(home, "Doctor Smith", today(15, 0));
		// 08:00 and 09:00 are before the shifted noon, so they have passed.
		CalendarHelper.insertEvent(home, "Doctor Past", today(9, 0));
		// One day added gives 14:00 tomorrow, which must be left out even though its hour is later
		// than now.
		CalendarHelper.insertEvent(home, "Doctor Tomorrow", today(14, 0) + 86400000L);

		ViewGroup rows = showHome(home);
		// 13:00, 15:00, 18:00 and 20:00 are still to come, so the count is 4. Only three rows
		// exist, so 20:00 is counted but not shown.
		assertEquals("4", text(home.getWindow().getDecorView(), R.id.mReminderNumberTextView));
		assertEquals(3, rows.getChildCount());
		assertEquals("13:00 Medicines Lunch", row(rows, 0));
		assertEquals("15:00 Doctor Smith", row(rows, 1));
		assertEquals("18:00 Medicines Evening", row(rows, 2));
	}
}

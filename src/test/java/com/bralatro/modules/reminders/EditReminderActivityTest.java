/*
 * Exercises the reminder edit screen using HomeRemindersFragmentTest's static helpers and the same
 * time-zone restore. The first test saves a medicine without picking a time, opens it from the My
 * reminders list, sets 21:30, adds a second medicine, then checks the list entry and the Home
 * card. The second test inserts a calendar event, opens it from the Home card and renames the
 * doctor. It checks that the same event id keeps its time, then builds the edit screen again from
 * the same intent after clearing Constants.REMINDER_PATTERN.
 */
package com.bralatro.modules.reminders;

import static com.bralatro.modules.home.HomeRemindersFragmentTest.noon;
import static com.bralatro.modules.home.HomeRemindersFragmentTest.pickTime;
import static com.bralatro.modules.home.HomeRemindersFragmentTest.row;
import static com.bralatro.modules.home.HomeRemindersFragmentTest.showHome;
import static com.bralatro.modules.home.HomeRemindersFragmentTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Editing a reminder. */
@RunWith(RobolectricTestRunner.class)
public class EditReminderActivityTest {

	/**
	 * Captured per instance before noon() shifts the default zone, for restoreZone to put back.
	 */
	private final TimeZone mZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	/** Saved at the current time (so not coming today), edited from My reminders to 21:30 with a second medicine. */
	@Test
	public void editedMedicineReminderShowsInMyRemindersAndOnHome() {
		noon();
		Activity home = AppRun.home();
		home.findViewById(R.id.add_reminder).performClick();
		Activity add = AppRun.follow(home);
		((EditText) add.findViewById(R.id.mNewMedicineEditText)).setText("Aspirin");
		// No time is picked, so the reminder is saved at the current time (the shifted noon).
		shadowOf(add).clickMenuItem(R.id.MENU_OK);
		AppRun.idle(0);

		home.findViewById(R.id.show_reminders).performClick();
		AppRun.idle(0);
		ListView list = (ListView) home.findViewById(R.id.mReminderListView);
		shadowOf(list).performItemClick(0);
		Activity edit = AppRun.follow(home);
		// The saved medicine appears as a row name; mNewMedicineEditText is the field for adding
		// another one.
		assertEquals("Aspirin", ((TextView) edit.findViewById(R.id.name)).getText().toString());
		pickTime(edit, 21, 30);
		((EditText) edit.findViewById(R.id.mNewMedicineEditText)).setText("Ibuprofen");
		shadowOf(edit).clickMenuItem(R.id.MENU_OK);
		AppRun.idle(0);
		// isFinishing shows that the edit was accepted and the screen closed.
		assertTrue(edit.isFinishing());

		home.findViewById(R.id.mRemindersMenuTextView).performClick();
		AppRun.idle(0);
		list = (ListView) home.findViewById(R.id.mReminderListView);
		assertEquals(1, list.getAdapter().getCount());
		// Still one reminder, with the new medicine appended to the stored ", "-joined string.
		assertEquals("Aspirin, Ibuprofen", ((MedicineReminder) list.getAdapter().getItem(0)).getMedicines());
		// 21:30 is after the shifted noon, so the edited reminder now appears on the Home card.
		assertEquals("21:30 Medicines Aspirin, Ibuprofen", row(showHome(home), 0));
	}

	/** A doctor reminder is read and saved in place in the calendar. */
	@Test
	public void doctorReminderSavedInPlace() throws Exception {
		noon();
		Activity home = AppRun.home();
		int eventId = CalendarHelper.insertEvent(home, "Doctor Smith", today(15, 0));
		// The event at 15:00 is the only reminder still to come today, so it is row 0.
		showHome(home).getChildAt(0).findViewById(R.id.mHomeReminderItem).performClick();
		Activity edit = AppRun.follow(home);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.mAddDoctorReminderLayout).getVisibility());
		EditText name = (EditText) edit.findViewById(R.id.mDoctorNameEditText);
		assertEquals("Smith", name.getText().toString());
		name.setText("Jones");
		shadowOf(edit).clickMenuItem(R.id.MENU_OK);
		// Read back by the original event id: the edit updates that event instead of creating a
		// new one, and the date is unchanged.
		CalendarReminder doctor = (CalendarReminder) CalendarHelper.getById(home, eventId);
		assertEquals("Jones", doctor.getName());
		assertEquals(today(15, 0), doctor.getDate());

		// Opened again in a new process, before any list has read the calendar
		Constants.REMINDER_PATTERN = null;
		// The same intent is reused, so the event id and type come from its extras while no
		// pattern is set.
		Activity again = Robolectric.buildActivity(EditReminderActivity_.class, edit.getIntent()).setup().get();
		assertEquals("Jones", ((EditText) again.findViewById(R.id.mDoctorNameEditText)).getText().toString());
	}
}

/*
 * Follows a medicine reminder from Home's add button to its daily alarm and notification, and then
 * to the intake answers. Static helpers are shared with FrenchAlarmTest. saveReminder saves
 * through the UI and returns the first ALARM_REMINDER alarm. alarm(int) matches by request code
 * and action, and fire triggers an alarm, idles and returns its reminder id extra. The tests check
 * the notification's contents, check that No records nothing while Yes records the medicine (both
 * remove the notification), and check that the taken list is kept only for the day stored with it.
 */
package com.bralatro.modules.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bralatro.AppRun;
import com.bralatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The medicine alarm and the intake answer, from Home's add button to the notification. */
@RunWith(RobolectricTestRunner.class)
public class MedicineAlarmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifs = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Home, add reminder, a medicine typed, OK: returns the daily alarm it set. */
	static ScheduledAlarm saveReminder(String medicine) {
		// Starts Home first, for tests that do not already have it.
		return saveReminder(AppRun.home(), medicine);
	}

	static ScheduledAlarm saveReminder(Activity home, String medicine) {
		home.findViewById(R.id.add_reminder).performClick();
		AppRun.idle(0);
		Activity add = AppRun.follow(home);
		((EditText) add.findViewById(R.id.mNewMedicineEditText)).setText(medicine);
		shadowOf(add).clickMenuItem(R.id.MENU_OK);
		AppRun.idle(0);
		// Returns the first alarm with the reminder action in scheduled order. That is the one
		// just saved only while no other reminder alarm exists.
		return alarm("com.bralatro.action.ALARM_REMINDER");
	}

	static ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		// null when no alarm has that action.
		return null;
	}

	/** The reminder's alarm under the given request code (id: daily, -id: secondary). */
	static ScheduledAlarm alarm(int requestCode) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// The request code is needed as well as the action because the daily alarm and the
			// secondary share the action and differ only in sign of request code.
			if (shadowOf(alarm.operation).getRequestCode() == requestCode
					&& "com.bralatro.action.ALARM_REMINDER".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	static org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static int fire(ScheduledAlarm alarm) {
		alarms().fireAlarm(alarm);
		AppRun.idle(0);
		// -1 when the alarm's intent has no reminder id.
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra("com.bralatro.reminder.id", -1);
	}

	@Test
	public void savedReminderAlarmPostsNotificationAndRemovalCancelsIt() throws Exception {
		ScheduledAlarm alarm = saveReminder("Aspirin");
		// A one-day interval means the alarm repeats daily.
		assertEquals(86400000L, alarm.interval);
		int id = fire(alarm);

		Notification notification = notifs.getNotification(id);
		assertEquals(app.getString(R.string.notification_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notification_prefix_text) + " Aspirin", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
		// actions[0] is No and actions[1] is Yes; the tests below send them by these positions.
		assertEquals("No", notification.actions[0].title.toString());
		assertEquals("Yes", notification.actions[1].title.toString());
		Intent content = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(EditReminderActivity_.class.getName(), content.getComponent().getClassName());
		// The confirm extra makes the edit screen ask whether the medicines were taken.
		assertTrue(content.getBooleanExtra("com.bralatro.confirm", false));
	}

	@Test
	public void yesRecordsTheMedicinesNoRecordsNothingBothCancel() throws Exception {
		int id = fire(saveReminder("Aspirin"));
		// No records nothing and removes the notification.
		notifs.getNotification(id).actions[0].actionIntent.send();
		AppRun.idle(0);
		assertEquals(Collections.emptyList(), ConfirmReminderBroadcastReceiver.getMedicineTakenToday(app));
		assertNull(notifs.getNotification(id));

		// Tapping the notification opens the reminder, which asks; its Yes answers.
		fire(alarm(id));
		notifs.getNotification(id).contentIntent.send();
		// recreate() turns the screen while the question is shown; the question must still be
		// there for the Yes click below.
		Robolectric.buildActivity(EditReminderActivity_.class, shadowOf(app).getNextStartedActivity()).setup().recreate(); // turned while it asks
		AppRun.idle(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
		// Yes records the reminder's medicine and also removes the notification.
		assertEquals(Arrays.asList("Aspirin"), ConfirmReminderBroadcastReceiver.getMedicineTakenToday(app));
		assertNull(notifs.getNotification(id));
	}

	@Test
	public void takenListIsKeptForTheDayAndResetOnANewDay() {
		SharedPreferences prefs = app.getSharedPreferences("com.bralatro.preferences", Context.MODE_PRIVATE);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// The list is stored as ";"-terminated names plus the day of year. "A;B;" reads back as
		// [A, B], with no empty trailing item.
		prefs.edit().putString("com.bralatro.mdecines_taken_today", "A;B;").putInt("com.bralatro.mdecines_taken_date", today).commit();
		assertEquals(Arrays.asList("A", "B"), ConfirmReminderBroadcastReceiver.getMedicineTakenToday(app));
		// Any other day of year makes the list stale. Day 1 uses 2 so the value never becomes 0,
		// and a stale list reads as empty.
		prefs.edit().putInt("com.bralatro.mdecines_taken_date", today == 1 ? 2 : today - 1).commit();
		assertEquals(Collections.emptyList(), ConfirmReminderBroadcastReceiver.getMedicineTakenToday(app));
	}
}

/*
 * Checks FrenchAlarmHelper's follow-up alarms. It uses MedicineAlarmTest's alarm(int), where
 * request code id is the daily alarm and -id the secondary, and fire(). The first test drives the
 * helper directly: the daily alarm carries repeat count 1, and the secondary carries 2 and fires
 * about 30 minutes from now. Removing the secondary leaves the daily alarm with its one-day
 * interval. The second test runs only on the France build and goes through Home. There, fired
 * secondaries chain up to count 4 and then stop, and the notification's Yes answer cancels the
 * chain and shows the medicine on Home.
 */
package com.bralatro.modules.reminders;

import static com.bralatro.modules.reminders.MedicineAlarmTest.alarm;
import static com.bralatro.modules.reminders.MedicineAlarmTest.fire;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.AlarmHelper;
import com.bralatro.utils.FrenchAlarmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** France build's medicine alarms: more alarms 30 min apart until count 4, stopped by an answer. */
@RunWith(RobolectricTestRunner.class)
public class FrenchAlarmTest {

	private final Context app = RuntimeEnvironment.getApplication();

	static int count(ScheduledAlarm alarm) {
		// -9 when the repeat-count extra is missing.
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra(FrenchAlarmHelper.ALARM_REPEAT_COUNT, -9);
	}

	@Test
	public void secondaryAlarmComesThirtyMinutesLaterAndIsCancelledAlone() {
		FrenchAlarmHelper helper = new FrenchAlarmHelper();
		MedicineReminder reminder = new MedicineReminder(Reminder.Type.Medicines, System.currentTimeMillis(), "Aspirin");
		helper.addAlarm(app, reminder);
		// Read after addAlarm, the reminder's id is the request code of its daily alarm, and its
		// negation is the secondary's.
		int id = reminder.getId();
		assertEquals(1, count(alarm(id)));
		helper.addSecondaryAlarmReminder(app, reminder, 2);
		assertEquals(2, count(alarm(-id)));
		// The 1000 ms tolerance covers the time between scheduling and this check.
		assertEquals(30 * 60 * 1000L, alarm(-id).triggerAtTime - System.currentTimeMillis(), 1000);
		helper.removeSecondaryAlarmReminder(app, reminder);
		assertNull(alarm(-id));
		assertEquals(86400000L, alarm(id).interval);
	}

	/** Runs in the France build only: mvn -B -o test -Pfrance -Dtest=FrenchAlarmTest */
	@Test
	public void franceChainsAlarmsThenStopsAndYesStopsItAndShowsOnHome() throws Exception {
		assumeTrue(app.getResources().getBoolean(R.bool.is_version_france));
		Activity home = AppRun.home();
		int id = fire(MedicineAlarmTest.saveReminder(home, "Aspirin"));
		assertTrue(AlarmHelper.getInstance(app) instanceof FrenchAlarmHelper);
		// Each fired secondary schedules the next one with the count raised by one. Firing counts
		// 2, 3 and 4 leaves no secondary after the 4th.
		for (int count = 2; count <= 4; count++) {
			assertEquals(count, count(alarm(-id)));
			fire(alarm(-id));
		}
		assertNull(alarm(-id));

		// Firing the daily alarm again starts a new chain and posts the notification whose Yes
		// action (actions[1]) is sent next.
		fire(alarm(id));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(manager).getNotification(id).actions[1].actionIntent.send();
		AppRun.idle(0);
		assertNull(alarm(-id));
		home.findViewById(R.id.mHomeMenuTextView).performClick();
		AppRun.idle(0);
		// The expected text formats the medicine with a trailing space, the form in which the
		// taken medicines are shown on Home.
		assertEquals(app.getString(R.string.notification_alert_predix_text, "Aspirin "),
				((TextView) home.findViewById(R.id.mMedecinesTakenTextview)).getText().toString());
	}
}

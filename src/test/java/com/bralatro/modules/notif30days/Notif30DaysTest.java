/*
 * Checks the 30-day advice notifications. Opening Home schedules 30 alarms with the advice action,
 * the first at 12:00 with index 0, and firing one posts that advice and stores its index as the
 * last one. Helpers filter and sort the shadow AlarmManager's alarms by action, read each alarm's
 * index extra, and read the text posted under notification id 12532. The first test also toggles
 * the drawer screen's checkbox, opens the history and resets. The second starts from a stored last
 * index and sends out-of-range indexes.
 */
package com.bralatro.modules.notif30days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** One advice a day at noon from Home, managed from the drawer's 30-day entry. */
@RunWith(RobolectricTestRunner.class)
public class Notif30DaysTest {

	/**
	 * Built per test instance from Robolectric's application, so each test sees its own fresh
	 * alarm and notification shadows.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifs = shadowOf(manager);

	private List<ScheduledAlarm> adviceAlarms() {
		List<ScheduledAlarm> advices = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if ("com.bralatro.action.ALARM_30DAYS".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				advices.add(alarm);
			}
		}
		// Sorting uses ScheduledAlarm's own ordering, and the tests rely on get(0) being the
		// index-0 alarm.
		Collections.sort(advices);
		return advices;
	}

	private int index(ScheduledAlarm alarm) {
		// -9 comes back when the extra is missing, which is distinct from the real indexes 0..29
		// and from the reset value -1.
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra("com.bralatro.notif30days.index", -9);
	}

	private int lastIndex() {
		return Notif30DaysAlarmsHelper.getLastNotifIndex(app);
	}

	private CharSequence posted() {
		Notification notification = notifs.getNotification(12532);
		// Returns null when nothing is posted under that id, so callers can assert that no advice
		// was shown.
		return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void homeSchedulesNoonAdvicesAndTheDrawerEntryManagesThem() throws Exception {
		HomeActivity home = (HomeActivity) AppRun.home();
		List<ScheduledAlarm> advices = adviceAlarms();
		assertEquals(30, advices.size());
		Calendar noon = Calendar.getInstance();
		noon.setTimeInMillis(advices.get(0).triggerAtTime);
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, index(advices.get(0)));
		alarms.fireAlarm(advices.get(0));
		AppRun.idle(0);
		// Index 0 posts popup_advice1: advice strings are numbered from 1 while alarm indexes
		// start at 0.
		assertEquals(app.getString(R.string.popup_advice1), posted().toString());
		assertEquals(0, lastIndex());

		home.findViewById(R.id.mNotif30DaysMenuTextView).performClick();
		AppRun.idle(0);
		View screen = home.getSupportFragmentManager().findFragmentByTag("Notif30Days").getView();
		CheckBox enabled = (CheckBox) screen.findViewById(R.id.mNotif30DaysEnabled);
		assertTrue(enabled.isChecked());
		// Unchecking turns the advices off. cancelAll then clears the first notification, so
		// posted() reflects only what the next alarm does.
		enabled.performClick();
		manager.cancelAll();
		alarms.fireAlarm(advices.get(1));
		AppRun.idle(0);
		// With advices off, the fired alarm posts nothing but still moves the last index to 1.
		assertNull(posted());
		assertEquals(1, lastIndex());

		screen.findViewById(R.id.mNotif30DaysHistory).performClick();
		AppRun.idle(0);
		ListView history = (ListView) AppRun.follow(home).findViewById(R.id.mContentListView);
		// The history holds one item per fired index (0 and 1). Item 1 is popup_advice2 even
		// though it was never posted.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals(app.getString(R.string.popup_advice2), history.getAdapter().getItem(1));

		screen.findViewById(R.id.mNotif30DaysReinit).performClick();
		AppRun.idle(0);
		// Confirming the reset dialog sets the last index to -1 and schedules all 30 alarms again
		// from index 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
		assertEquals(-1, lastIndex());
		assertEquals(30, adviceAlarms().size());
		assertEquals(0, index(adviceAlarms().get(0)));
	}

	@Test
	public void historyEmptyAtFirstSchedulingResumesAfterLastIndexBadIndexIgnored() {
		Activity history = Robolectric.setupActivity(Notif30DaysHistoryActivity_.class);
		// No advice has fired yet, so the list shows its empty view.
		assertEquals(View.VISIBLE, history.findViewById(R.id.mListEmptyView).getVisibility());

		app.getSharedPreferences("com.bralatro.preferences", Context.MODE_PRIVATE).edit()
				.putInt("com.bralatro.notif30days.lastindex", 27).commit();
		// With last index 27 stored, only indexes 28 and 29 remain, so 2 alarms are scheduled and
		// the first carries 28.
		Notif30DaysAlarmsHelper.init30DaysAlarms(app);
		assertEquals(2, adviceAlarms().size());
		assertEquals(28, index(adviceAlarms().get(0)));

		// -1 and 30 fall outside 0..29. Neither posts a notification or changes the stored 27.
		for (int bad : new int[] {-1, 30}) {
			app.sendBroadcast(new Intent("com.bralatro.action.ALARM_30DAYS").putExtra("com.bralatro.notif30days.index", bad));
		}
		AppRun.idle(0);
		assertNull(posted());
		assertEquals(27, lastIndex());
	}
}

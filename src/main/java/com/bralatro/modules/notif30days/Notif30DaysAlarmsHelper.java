package com.bralatro.modules.notif30days;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bralatro.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Schedules one alarm per daily advice string. Each alarm carries its index in the list.
 */
public class Notif30DaysAlarmsHelper {

	/**
	 * Start or restart notifications, will init an alarm for each day remaining
	 * The first alarm is at noon today, or tomorrow if noon has already passed
	 */
	public static void init30DaysAlarms(Context context) {
		String[] notifs = getNotificationStrings(context);
		// Init alarm manager
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Init notification base ID, will be created if not already present
		int baseId = getBaseId(context, true);
		// Init last notification index so we don't recreate the same alarms
		int lastNotifIndex = getLastNotifIndex(context);

		// First alarm is at noon today, or at noon tomorrow when noon has already passed.
		Calendar cDayAlarm = Calendar.getInstance();
		cDayAlarm.set(Calendar.HOUR_OF_DAY, 12);
		cDayAlarm.set(Calendar.MINUTE, 0);
		cDayAlarm.set(Calendar.SECOND, 0);
		// Check if we haven't already passed 12 o'clock
		if (cDayAlarm.getTimeInMillis() <= System.currentTimeMillis())  {
			// We have passed 12pm
			cDayAlarm.add(Calendar.DAY_OF_MONTH, 1); // tomorrow
		}

		// Resumes after the last delivered index. Example: last index 4 with 30 strings schedules
		// indices 5 to 29, one per day.
		for (int i = lastNotifIndex + 1; i < notifs.length; i++) {
			Intent intentDayAlarm = new Intent(Constants.ACTION_ALARM_30DAYS);
			intentDayAlarm.putExtra(Constants.EXTRA_NOTIF30DAYS_INDEX, i);
			// The request code baseId + i is unique per index, so each day's alarm is kept
			// separately instead of replacing the others.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, baseId + i, intentDayAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.set(AlarmManager.RTC_WAKEUP, cDayAlarm.getTimeInMillis(), pendingIntent);

			cDayAlarm.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Return the base ID used for notifications and alarms
	 * Will create and store the ID if createIfNotExists if set to true
	 */
	public static int getBaseId(Context context, boolean createIfNotExists) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		int baseId = prefs.getInt(Constants.PREFERENCES_NOTIF30DAYS_BASE_ID, -1);
		if ((baseId == -1) && createIfNotExists) {
			// The base ID is the current time in seconds, stored so that later cancels rebuild the
			// same request codes.
			baseId = (int) (System.currentTimeMillis()/1000);
			prefs.edit().putInt(Constants.PREFERENCES_NOTIF30DAYS_BASE_ID, baseId).commit();
		}
		return baseId;
	}

	public static int getLastNotifIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(Constants.PREFERENCES_NOTIF30DAYS_LAST_INDEX, -1);
	}

	/**
	 * Remove all the existing notifications for 30 days alarms
	 */
	public static void cancelAlarms(Context context) {
		String[] notifs = getNotificationStrings(context);
		// Init alarm manager
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Get notification base ID, only if already present
		int baseId = getBaseId(context, false);
		// A base ID of -1 means nothing was ever scheduled, so there is nothing to cancel.
		if (baseId >= 0) {
			for (int i = 0; i < notifs.length; i++) {
				// Action and request code must match the ones used in init30DaysAlarms() for the
				// cancel to find each alarm.
				Intent intentDayAlarm = new Intent(Constants.ACTION_ALARM_30DAYS);
				intentDayAlarm.putExtra(Constants.EXTRA_NOTIF30DAYS_INDEX, i);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, baseId + i, intentDayAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
		}
	}
	
	/**
	 * Use to completely reinit 30days notification call from preferences
	 * This will remove any existing notification and schedule alarms from the beginning
	 */
	public static void reinitAlarms(Context context) {
		// Cancelling must come first, because it needs the stored base ID that is removed just
		// after.
		cancelAlarms(context);
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		prefs
			.edit()
			.remove(Constants.PREFERENCES_NOTIF30DAYS_BASE_ID)
			.remove(Constants.PREFERENCES_NOTIF30DAYS_LAST_INDEX)
			.commit();
		// With both keys removed, a new base ID is created and scheduling restarts at index 0.
		init30DaysAlarms(context);
		
	}

	/**
	 * Return list of notifications, looked up by resource name
	 * @return notifications in correct order
	 */
	public static String[] getNotificationStrings(Context context) {
		List<String> notifications = new ArrayList<String>();
		int resId;
		// Resource names start at popup_advice1, which maps to index 0 in the result.
		int counter = 1;
		do {
			resId = context.getResources().getIdentifier("popup_advice" + counter, "string", context.getPackageName());
			if (resId > 0) {
				notifications.add(context.getString(resId));
			}
			counter++;
		} while (resId > 0);

		return notifications.toArray(new String[notifications.size()]);
	}
}

/*
 * Handles the 30-day alarm broadcasts. It accepts only the expected action carrying an index
 * extra, and only when that index falls inside the current list of advice strings. Each valid
 * alarm first records its index as the last one delivered, which the history screen and the
 * rescheduling code read. It then posts a notification with that day's text, but only while the
 * user setting is enabled.
 */
package com.bralatro.modules.notif30days;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bralatro.R;
import com.bralatro.modules.splashscreen.SplashScreenActivity_;
import com.bralatro.utils.Constants;

public class Notif30DaysBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Used as both the pending-intent request code and the notification id. Each new advice
	 * therefore replaces the previous notification instead of stacking.
	 */
	private static final int REQUEST_CODE = 12532;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null && intent != null && Constants.ACTION_ALARM_30DAYS.equals(intent.getAction()) && intent
				.hasExtra(Constants.EXTRA_NOTIF30DAYS_INDEX)) {
			// Action is correct, get resources
			String[] notifs = Notif30DaysAlarmsHelper.getNotificationStrings(context);
			// A missing or bad value yields -1, which the range check below rejects.
			int notificationIndex = intent.getIntExtra(Constants.EXTRA_NOTIF30DAYS_INDEX, -1);
			if (notificationIndex >= 0 && notificationIndex < notifs.length) {
				// Notification index is correct
				// Save current notification index so its alarm won't get recreated
				updateLastNotificationIndex(context, notificationIndex);
				if (isNotificationEnabled(context)) {
					// Notifications are currently enabled
					String text = notifs[notificationIndex];
					generateNotification(context, text);
				}
			} else {
				// Log error, the index is out of the notification range
				Log.e("Notif30Days", "Invalid notification index : " + notificationIndex + ", max=" + notifs.length);
			}
		}
	}

	private static void generateNotification(Context context, String text) {
		// Prepare intent which is triggered if the
		// notification is selected

		Intent intent = new Intent(context, SplashScreenActivity_.class);
		// NEW_TASK is required to start an activity from a receiver context, which is not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Prepare the builder
		CharSequence title = context.getString(R.string.notification_title);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.ic_launcher);
		// Big-text style lets long advice expand past the single collapsed line.
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
		builder.setContentIntent(pIntent);
		// The notification dismisses itself when tapped, and it uses the default sound, vibration
		// and lights.
		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);

		// Issue the notification
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		notificationManager.notify(REQUEST_CODE, notification);
	}

	private static void updateLastNotificationIndex(Context context, int index) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		prefs.edit().putInt(Constants.PREFERENCES_NOTIF30DAYS_LAST_INDEX, index).commit();
	}

	private static boolean isNotificationEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(Constants.PREFERENCES_NOTIF30DAYS_ENABLED, true);
	}

}

/*
 * Handles the reminder alarm broadcast. It loads the medicine reminder named by the intent's id
 * and posts a notification for it. When the is_version_france flag is set, it also schedules a
 * further alarm carrying a repeat count. Tapping the notification body opens EditReminderActivity_
 * with confirm set to true. On Jelly Bean and later the notification also carries No and Yes
 * buttons, which broadcast ACTION_CONFIRM_MEDECINE_INTAKE with confirm set to false or true. The
 * reminder id serves as the notification id and as the pending-intent request code.
 */
package com.bralatro.modules.reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bralatro.R;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.AlarmHelper;
import com.bralatro.utils.Constants;
import com.bralatro.utils.FrenchAlarmHelper;

/**
 * This receiver listens to the {@link Reminder} alarms
 * to prompt the android notification system. Note that the event is triggered by an {@link Intent}
 * with the following action and extra:
 *  <ul>
 *  <li><b>Action:</b> com.bralatro.action.ALARM_REMINDER</li>
 *  <li><b>Extra:</b> the reminder id</li>
 *  </ul>
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is posted or scheduled if either argument is missing.
        if(context == null || intent == null) return;
        
        String action = intent.getAction();
        
        // Both the action and the id extra must be present; any other broadcast reaching this
        // receiver is ignored.
        if(Constants.ACTION_ALARM_REMINDER.equals(action) && intent.hasExtra(Constants.EXTRA_REMINDER_ID)) {
            int reminderId = intent.getIntExtra(Constants.EXTRA_REMINDER_ID, -1);
            
            // The notification is posted before any repeat is scheduled, so every matching alarm
            // shows a notification even when no further alarm follows.
            generateNotification(context, reminderId);
            
            // add secondary alarm only for the France version
            if (context.getResources().getBoolean(R.bool.is_version_france)) {
            	// An intent without the count extra reads -1. It therefore schedules with count 0,
            	// counts 0 through 3 schedule with 1 through 4, and a count of 4 or more schedules
            	// nothing.
            	int sameReminderAlarmCount = intent.getIntExtra(FrenchAlarmHelper.ALARM_REPEAT_COUNT, -1);
            	if (sameReminderAlarmCount < 4)	{
            		// The reminder is read again here, separately from the lookup inside
            		// generateNotification.
            		MedicineReminder reminder = DatabaseManager.getInstance().getMedicineReminder(reminderId);
            		// The pre-increment passes the next count; for example, a received count of 2
            		// schedules the alarm with 3.
            		AlarmHelper.getInstance(context).addSecondaryAlarmReminder(context, reminder, ++sameReminderAlarmCount);
            	}
            }
        }        
    }
    
    /**
     * Generate a basic notification in android
     * @param context
     * @param reminderId
     */
    private void generateNotification(Context context, int reminderId) {
        // When the lookup returns null, no notification is posted.
        MedicineReminder reminder = DatabaseManager.getInstance().getMedicineReminder(reminderId);
        
        if(reminder != null) {
            
            Intent notifyIntent = new Intent(context, EditReminderActivity_.class);
            notifyIntent.putExtra(Constants.EXTRA_REMINDER_ID, reminderId);
            notifyIntent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
            // NEW_TASK is set because the activity is started from the notification rather than
            // from inside an activity.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tapping the body opens the edit screen with confirm set to true, the same value the
            // Yes button sends.
            notifyIntent.putExtra(Constants.EXTRA_CONFIRM, true);
            // Request code reminderId keeps one activity pending intent per reminder, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with these.
            PendingIntent contentIntent = PendingIntent.getActivity(context, reminderId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            StringBuilder messageBody = new StringBuilder(context.getString(R.string.notification_prefix_text));
            // The body is the prefix string, a single space, then the reminder's medicines text;
            // the same text fills the expanded style and the custom layout.
            messageBody.append(" ").append(reminder.getMedicines());
            
            CharSequence messageTitle = context.getString(R.string.notification_title);
            
            // Build the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentTitle(messageTitle).setContentText(messageBody).setSmallIcon(R.drawable.ic_launcher);

            // set the expandable text style
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            
            // Notification action buttons exist only from API 16, so older devices get no No/Yes
            // choice and rely on the content intent.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent negativeButtonIntent = new Intent(FrenchAlarmHelper.ACTION_CONFIRM_MEDECINE_INTAKE);
                negativeButtonIntent.putExtra(Constants.EXTRA_REMINDER_ID, reminderId);
                negativeButtonIntent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
                negativeButtonIntent.putExtra(Constants.EXTRA_CONFIRM, false);
                // Extras take no part in matching PendingIntents, so No needs its own request code
                // or Yes's FLAG_UPDATE_CURRENT would turn it into a confirmation.
                PendingIntent negativeButtonPendingIntent = PendingIntent.getBroadcast(context, -reminderId, negativeButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // No is added before Yes, so it is the first button shown.
                notificationBuilder.addAction(android.R.color.transparent, context.getString(R.string.global_no), negativeButtonPendingIntent);
                
                Intent positiveButtonIntent = new Intent(FrenchAlarmHelper.ACTION_CONFIRM_MEDECINE_INTAKE);
                positiveButtonIntent.putExtra(Constants.EXTRA_REMINDER_ID, reminderId);
                positiveButtonIntent.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
                positiveButtonIntent.putExtra(Constants.EXTRA_CONFIRM, true);
                // Sharing reminderId with the content intent does not clash, because one is an
                // activity pending intent and the other a broadcast.
                PendingIntent positiveButtonPendingIntent = PendingIntent.getBroadcast(context, reminderId, positiveButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(android.R.color.transparent, context.getString(R.string.global_yes), positiveButtonPendingIntent);
            }
            
            // Custom notification layout
            RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            notificationLayout.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
            notificationLayout.setTextViewText(R.id.message, messageBody);
            notificationLayout.setTextViewText(R.id.title, messageTitle);
            
            // The custom view is filled with the same icon, title and body as the standard fields
            // set above.
            notificationBuilder.setContent(notificationLayout);
            
            notificationBuilder.setContentIntent(contentIntent);

            // Auto-cancel the notification and use all default effects
            notificationBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = notificationBuilder.build();

            // Using the reminder id as the notification id means a later alarm for the same
            // reminder replaces its earlier notification instead of stacking.
            notificationManager.notify(reminderId, notification);
        }
    }

}

/*
 * Schedules a medicine reminder as a daily repeating AlarmManager broadcast and keeps the
 * reminder's database record in step with it. addAlarm and updateAlarm save the reminder first and
 * then schedule; removeAlarm deletes the record and then cancels the broadcast. The cancel works
 * because the broadcast is rebuilt with the same action and request code. The secondary-reminder
 * hooks do nothing.
 */
package com.bralatro.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;

/**
 * Alarm helper with a daily repeating reminder and no secondary reminder
 */
public class DefaultAlarmHelper extends AlarmHelper {

    @Override
    public void addSecondaryAlarmReminder(Context pContext, MedicineReminder pReminder, int pCount) {
        //Nothing
    }

    @Override
    public void removeSecondaryAlarmReminder(Context pContext, MedicineReminder pReminder) {
        //Nothing
    }

    @Override
    public void addAlarm(Context pContext, MedicineReminder pReminder) {
        DatabaseManager.getInstance().createOrUpdateReminder(pReminder);
        AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
        lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
        // The request code is the reminder id, so each reminder has its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a repeat call with the same id reuse that PendingIntent and
        // replace its extras instead of creating a second one.
        PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(), lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // getDate() is a wall-clock time in milliseconds. The interval is one day, so the broadcast
        // recurs daily at that time, and a start time already past fires at once.
        lAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pReminder.getDate(), AlarmManager.INTERVAL_DAY, lPendingIntent);
    }

    @Override
    public void updateAlarm(Context pContext, MedicineReminder pReminder) {
        DatabaseManager.getInstance().createOrUpdateReminder(pReminder);
        AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
        lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
        PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(), lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Scheduling a matching PendingIntent again replaces the alarm that addAlarm set, so a
        // changed time takes effect without a cancel first.
        lAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pReminder.getDate(), AlarmManager.INTERVAL_DAY, lPendingIntent);
    }

    @Override
    public void removeAlarm(Context pContext, MedicineReminder pReminder) {
        if (pReminder != null) {
            // The alarm is cancelled only when at least one row was deleted. A null reminder, or
            // one not found in the database, leaves any scheduled alarm in place.
            if (DatabaseManager.getInstance().removeMedicineReminder(pReminder) > 0) {
                AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
                Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
                lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
                PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(),
                        lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Extras are ignored when PendingIntents are matched, so this rebuilt intent
                // matches the scheduled one by action and request code alone.
                lAlarmManager.cancel(lPendingIntent);
            }
        }
    }
}

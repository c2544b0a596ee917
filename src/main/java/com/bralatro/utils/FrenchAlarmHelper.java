/*
 * Schedules medicine reminders as daily repeating AlarmManager broadcasts tied to their database
 * records. It can also add a one-shot follow-up broadcast thirty minutes later that carries a
 * repeat count. The daily alarm uses the reminder id as its request code and the follow-up uses
 * the negated id. Both share one action, so they are separate PendingIntents that can be set and
 * cancelled independently. Every broadcast carries the reminder id as an extra. The repeat-count
 * extra is set to 1 by addAlarm, to the caller's count by addSecondaryAlarmReminder, and is not
 * put by updateAlarm.
 */
package com.bralatro.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;

/**
 * Alarm helper whose reminders repeat daily and can be followed by thirty-minute secondary alarms.
 */
public class FrenchAlarmHelper extends AlarmHelper {

    /**
     * Alarm repeat count pouvant être placé sous forme d'extra
     * dans l'intent de l'alarm
     */
    public static final String ALARM_REPEAT_COUNT = "ALARM_REPEAT_COUNT";

    /**
     * Action pour quand le patient confirme la prise d'une médicine
     */
    public static final String ACTION_CONFIRM_MEDECINE_INTAKE = "com.bralatro.action.CONFIRM_MEDECINE_INTAKE";

    /**
     * Alarm de 30 min
     */
    private static final int THIRTY_MINUTES = 30 * 60 * 1000;

    @Override
    public void addAlarm(Context pContext, MedicineReminder pReminder) {
        DatabaseManager.getInstance().createOrUpdateReminder(pReminder);
        AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
        lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
        // The daily alarm starts its repeat count at 1.
        lIntent.putExtra(ALARM_REPEAT_COUNT, 1);
        // The positive reminder id is the request code, which keeps the daily alarm apart from the
        // follow-up that uses the negated id.
        PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(), lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A daily repeat starting at getDate() in wall-clock milliseconds.
        lAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pReminder.getDate(), AlarmManager.INTERVAL_DAY, lPendingIntent);
    }

    @Override
    public void updateAlarm(Context pContext, MedicineReminder pReminder) {
        DatabaseManager.getInstance().createOrUpdateReminder(pReminder);
        AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
        lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
        PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(), lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT swaps this intent's extras into the existing PendingIntent, so after
        // an update the daily broadcast carries no repeat-count extra.
        lAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pReminder.getDate(), AlarmManager.INTERVAL_DAY, lPendingIntent);
    }

    @Override
    public void removeAlarm(Context pContext, MedicineReminder pReminder) {
        if (pReminder != null) {
            // The daily alarm is cancelled only when a database row was actually deleted. A
            // pending follow-up is not touched here; removeSecondaryAlarmReminder clears that one.
            if (DatabaseManager.getInstance().removeMedicineReminder(pReminder) > 0) {
                AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
                Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
                lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
                PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId(),
                        lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                lAlarmManager.cancel(lPendingIntent);
            }
        }
    }


    /**
    * Ajoute un alarme dans 30 min
    * @param pContext
    * @param pReminder
    * @param pCount Le nombre de fois que l'alarm s'est répété
    */
    @Override
    @SuppressLint("NewApi")
    public void addSecondaryAlarmReminder(Context pContext, MedicineReminder pReminder, int pCount){
        // A null reminder schedules nothing.
        if (pReminder == null) {
            return;
        }
        AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
        lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
        // Unlike the daily alarm's fixed 1, this carries whatever count the caller passes.
        lIntent.putExtra(ALARM_REPEAT_COUNT, pCount);

        //Id in negatif to not replace the current repeated alarm
        PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId() * -1,
                lIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From KitKat, set() may be deferred and batched by the system, so setExact keeps the
        // thirty-minute delay precise. For example, reminder 7 asked for at time T fires at T +
        // 1,800,000 ms under request code -7. A second call for the same reminder replaces that
        // pending follow-up rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + THIRTY_MINUTES, lPendingIntent);
        } else {
            // Before KitKat, set() already fires at the given time and setExact does not exist,
            // which is why the NewApi lint warning is suppressed on this method.
            lAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + THIRTY_MINUTES, lPendingIntent);
        }
    }

    @Override
    public void removeSecondaryAlarmReminder(Context pContext, MedicineReminder pReminder) {
        // A null reminder is ignored.
        if (pReminder != null) {
            AlarmManager lAlarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
            Intent lIntent = new Intent(Constants.ACTION_ALARM_REMINDER);
            lIntent.putExtra(Constants.EXTRA_REMINDER_ID, pReminder.getId());
            // Only the action and the negated request code must match the follow-up. The database
            // record and the daily alarm are left untouched.
            PendingIntent lPendingIntent = PendingIntent.getBroadcast(pContext, pReminder.getId() * -1,
                    lIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            lAlarmManager.cancel(lPendingIntent);
        }
    }
}

package com.bralatro.utils;

import android.content.Context;

import com.bralatro.R;
import com.bralatro.sqlcipher.model.MedicineReminder;

/**
 * This abstract class is in charge of managing the alarm of the application and defines the way
 * those alarms are managed in the application. This class is designed to be subclassed to adapt to
 * special controls.
 *
 */
public abstract class AlarmHelper {

    /**
     * The subclass is chosen once on the first call and kept for the life of the process.
     */
    private static AlarmHelper mInstance = null;

    /**
     * Getter for the sharable instance of this singleton.
     *
     * @param context is a Context
     * @return an AlarmHelper
     */
    public static synchronized AlarmHelper getInstance(Context context) {
        if (mInstance == null) {
            // This resource flag picks FrenchAlarmHelper when true and DefaultAlarmHelper
            // otherwise.
            boolean isSpecialVersion = context.getResources().getBoolean(R.bool.is_version_france);
            if (isSpecialVersion) {
                mInstance = new FrenchAlarmHelper();
            } else {
                mInstance = new DefaultAlarmHelper();
            }
        }
        return mInstance;
    }

    /**
     * Delete the alarm corresponding to a reminder.
     *
     * @param context is a Context
     * @param reminder is an MedicineReminder
     */
    public abstract void removeAlarm(Context context, MedicineReminder reminder);

    /**
     * Add a new alarm to trigger the display of the reminder at the moment the user specified.
     *
     * @param context is a Context
     * @param reminder is an MedicineReminder
     */
    public abstract void addAlarm(Context context, MedicineReminder reminder);

    /**
     * Update the alarm corresponding to a reminder.
     *
     * @param context is a Context
     * @param reminder is an MedicineReminder
     */
    public abstract void updateAlarm(Context context, MedicineReminder reminder);

    /**
     * Add one secondary alarm depending how much alarm are already on this reminder.
     *
     * @param context is a Context
     * @param reminder is a MedicineReminder
     * @param nbSecondaries is an int, the number of secondary alarm already set
     */
    public abstract void addSecondaryAlarmReminder(Context context, MedicineReminder reminder, int nbSecondaries);

    /**
     * Delete all the secondary alarm of a reminder.
     *
     * @param context is a Context
     * @param reminder is a MedicineReminder
     */
    public abstract void removeSecondaryAlarmReminder(Context context, MedicineReminder reminder);

}

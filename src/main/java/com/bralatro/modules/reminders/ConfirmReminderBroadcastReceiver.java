package com.bralatro.modules.reminders;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.utils.AlarmHelper;
import com.bralatro.utils.Constants;
import com.bralatro.utils.FrenchAlarmHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Handles the response to a medicine-intake notification. `confirm` decides whether the reminder's
 * medicines count as taken today.
 */
public class ConfirmReminderBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The action and extra keys must match the sender's strings exactly, including their
		// spelling.
		if (context != null && intent != null && FrenchAlarmHelper.ACTION_CONFIRM_MEDECINE_INTAKE.equals(intent.getAction()) && intent.hasExtra(Constants.EXTRA_REMINDER_ID)) {

			int reminderId = intent.getIntExtra(Constants.EXTRA_REMINDER_ID, -1);
			boolean confirm = intent.getBooleanExtra(Constants.EXTRA_CONFIRM, false);
			MedicineReminder reminder = DatabaseManager.getInstance().getMedicineReminder(reminderId);
			reminder.generateMedicineList();
			// Only a confirmation records medicines. Both answers cancel the secondary alarm and
			// the notification.
			if (confirm) {
				List<String> medecines = reminder.getMedicineList();
				for (String medicineName : medecines) {
					addMedicineTakenToday(context, medicineName);
				}
			}
			AlarmHelper.getInstance(context).removeSecondaryAlarmReminder(context, reminder);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification is identified by the reminder id.
			notificationManager.cancel(reminder.getId());
		}
	}

	/**
	 * Clears the taken-today list when the day of year changes. Only DAY_OF_YEAR is compared, so
	 * day 45 of one year equals day 45 of the next.
	 */
	private static void checkMedicinesListDateAndReset(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int oldDate = preferences.getInt(Constants.PREFERENCES_MEDECINES_TAKEN_DATE, -1);
		int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if (currentDate != oldDate) {
			editor.putString(Constants.PREFERENCES_MEDECINES_TAKEN_TODAY, "");
			editor.putInt(Constants.PREFERENCES_MEDECINES_TAKEN_DATE, currentDate);
		}
		editor.commit();
	}

	private static void addMedicineTakenToday(Context context, String medecineName) {
		SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);

		// Reading first runs the daily reset, so yesterday's names are dropped before appending.
		List<String> medecinesList = getMedicineTakenToday(context);
		medecinesList.add(medecineName);
		String medecinesString = "";
		
		for (String medecineNameForList : medecinesList) {
			// Each name is followed by ';', e.g. "A;B;". Names must not contain ';' or they split
			// apart on reading.
			medecinesString += medecineNameForList + ";";
		}
		
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(Constants.PREFERENCES_MEDECINES_TAKEN_TODAY, medecinesString);
		editor.commit();
	}

	public static List<String> getMedicineTakenToday(Context context) {
		checkMedicinesListDateAndReset(context);
		SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		String medecinesString = preferences.getString(Constants.PREFERENCES_MEDECINES_TAKEN_TODAY, "");
		// String.split drops trailing empty strings, so "A;B;" gives exactly ["A", "B"].
		String[] medecinesArray = medecinesString.split(";");
		List<String> medecinesList;
		// "".split gives [""], so the empty case is handled separately to return an empty list.
		if (!TextUtils.isEmpty(medecinesString)) {
			// Copied into an ArrayList because Arrays.asList is fixed-size and callers add to the
			// result.
			medecinesList = new ArrayList<String>(Arrays.asList(medecinesArray));
		} else {
			medecinesList = new ArrayList<String>();
		}
		return medecinesList;
	}
}

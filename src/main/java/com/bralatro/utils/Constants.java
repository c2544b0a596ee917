/*
 * Holds app-wide keys: intent extra names, service action names and shared-preference keys, most
 * built by prefixing the package name, plus the reminder title pattern CalendarHelper uses to
 * recognise its own events. REMINDER_PATTERN stays null until initializePattern builds it from two
 * string resources, and the callers in CalendarHelper check for null and build it on demand. The
 * private constructor keeps the class from being instantiated.
 */
package com.bralatro.utils;

import android.content.Context;

import com.bralatro.R;

import java.util.regex.Pattern;

public class Constants {

	public static final String TAG = "ServierApplication";

	private static final String TAG_PACKAGE = "com.bralatro";

	/* activity intent extras */
	public static final String EXTRA_REMINDER_ID = (TAG_PACKAGE + ".reminder.id");
	public static final String EXTRA_REMINDER_TYPE = (TAG_PACKAGE + ".reminder.type");
	public static final String EXTRA_CONFIRM = (TAG_PACKAGE + ".confirm");
	public static final String EXTRA_DATE_START = (TAG_PACKAGE + ".date.start");
	public static final String EXTRA_DATE_END = (TAG_PACKAGE + ".date.end");
	public static final String EXTRA_PERIOD = (TAG_PACKAGE + ".period");
	public static final String EXTRA_NOTIF30DAYS_INDEX = (TAG_PACKAGE + ".notif30days.index");

	/* services actions */
	public static final String ACTION_VIEW_REMINDER = (TAG_PACKAGE + ".action.VIEW_REMINDER");
	public static final String ACTION_ALARM_REMINDER = (TAG_PACKAGE + ".action.ALARM_REMINDER");
	public static final String ACTION_ALARM_30DAYS = (TAG_PACKAGE + ".action.ALARM_30DAYS");

	/* shared preferences keys */
	public static final String PREFERENCES_NAME = (TAG_PACKAGE + ".preferences");
	public static final String PREFERENCES_FILENAME = (TAG_PACKAGE + ".filename");
	public static final String PREFERENCES_AES_KEY = (TAG_PACKAGE + ".aes.key");
	public static final String PREFERENCES_LOGIN = (TAG_PACKAGE + ".login");
	public static final String PREFERENCES_MEDECINES_TAKEN_DATE = (TAG_PACKAGE + ".mdecines_taken_date");
	public static final String PREFERENCES_MEDECINES_TAKEN_TODAY = (TAG_PACKAGE + ".mdecines_taken_today");
	/**
	 * Unlike the other keys, these two carry no package prefix.
	 */
	public static final String PREFERENCES_REMINDER_PRESCRIPTION = "reminder.prescription";
	public static final String PREFERENCES_REMINDER_DOCTOR = "reminder.doctor";
	public static final String PREFERENCES_NOTIF30DAYS_BASE_ID = (TAG_PACKAGE + ".notif30days.baseid");
	public static final String PREFERENCES_NOTIF30DAYS_LAST_INDEX = (TAG_PACKAGE + ".notif30days.lastindex");
	public static final String PREFERENCES_NOTIF30DAYS_ENABLED = (TAG_PACKAGE + ".notif30days.enabled");
	public static final String PREFERENCES_TERMS = (TAG_PACKAGE + ".terms");

	public static final String DIRECTORY = "control_tension";

	/**
	 * Mutable and shared by all readers: null until initializePattern runs, then the same compiled
	 * pattern is reused.
	 */
	public static Pattern REMINDER_PATTERN = null;
	public static boolean displayLogo = true;

	private Constants() {
	}

	/**
	 * Builds ^(doctor|prescription)(.*) from the two resource strings, so group 1 is the type
	 * prefix and group 2 the rest. The strings go in unescaped, so any regex symbols in them act
	 * as pattern syntax. The doctor text is tried first, so if it is also a prefix of the
	 * prescription text, it wins.
	 */
	public static void initializePattern(Context context) {
		StringBuilder regExp = new StringBuilder("^(");
		regExp.append(context.getString(R.string.my_reminder_type_doctor))
				.append("|");
		regExp.append(context.getString(R.string.my_reminder_type_prescription))
				.append(")(.*)");
		REMINDER_PATTERN = Pattern.compile(regExp.toString());
	}
}

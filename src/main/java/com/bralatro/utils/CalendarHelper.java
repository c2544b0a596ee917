/*
 * Keeps one local calendar for the app in Android's calendar provider and stores reminders in it
 * as events. initializeCalendar must run first: it finds the calendar by its local account type
 * and name, creates it if none is found, and stores the id in ServierApplication.CALENDAR_ID,
 * which every event query and insert then reads. insertEvent adds an event and then one alert row
 * pointing at it, and deleteEvent removes the alert rows before the event. Reads go through
 * extractReminder or getById, which keep only events whose title matches
 * Constants.REMINDER_PATTERN and build a CalendarReminder from the type prefix and the rest of the
 * title.
 */
package com.bralatro.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Calendars;

import com.bralatro.ServierApplication;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.Reminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Helper to manage the local SQLite Calendar. API levels below 14 and API
 * level 14 and above use different columns and URIs to manage calendar
 * events, hence the version switches.
 * 
 */
@SuppressLint("NewApi")
public class CalendarHelper {

	// SQLiteCal Values
	private static final String NAME = "name";
	private static final String DISPLAY_NAME = "displayName";
	private static final String COLOR = "color";
	private static final String ACCESS_LEVEL = "access_level";
	private static final String OWNER_ACCOUNT = "ownerAccount";
	private static final String TIME_ZONE = "timezone";
	private static final String _ID = "_id";
	private static final String SYNC_ACCOUNT = "_sync_account";
	private static final String SYNC_ACCOUNT_TYPE = "_sync_account_type";
	/**
	 * Together with ACCOUNT_NAME this is the key used both to create and to find the calendar;
	 * changing either value makes getCalendar miss an existing calendar, so initializeCalendar
	 * creates another one.
	 */
	private static final String ACCOUNT_TYPE_LOCAL = "LOCAL";
	/**
	 * The provider allows calendar rows to be inserted only through a sync-adapter URI, so both
	 * create methods append this parameter as true along with the account name and type.
	 */
	private static final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

	// SQLiteCal Default values
	private static final int CALENDAR_COLOR_DEFAULT_VALUE = 0x00FF00;
	private static final String CALENDAR_DISPLAY_NAME_DEFAULT_VALUE = "Control Tension Calendar";
	/**
	 * Same value as the provider's owner access level, which gives the app full rights over its
	 * calendar.
	 */
	private static final int ACCESS_OWNER = 700;
	private static final String ACCOUNT_NAME = "Control Tension";
	private static final String OWNER_ACCOUNT_VALUE = "Control Tension";
	private static final String CALENDAR_NAME = "Control Tension Calendar";

	// SQLiteEvents Values
	private static final String CALENDAR_ID = "calendar_id";
	private static final String DT_START = "dtstart";
	private static final String TITLE = "title";
	private static final String DT_END = "dtend";
	private static final String EVENT_TIME_ZONE = "eventTimezone";
	private static final String HAS_ALARM = "hasAlarm";
	private static final String EVENT_ID = "event_id";
	private static final String METHOD = "method";
	private static final String MINUTES = "minutes";

	/**
	 * Zero minutes before the start, so the alert fires at the event's start time.
	 */
	private static final int DEFAULT_REMINDER_MINUTE = 0;
	private static final int METHOD_ALERT = 1;

	/**
	 * Raw provider URIs: used for event and reminder rows on every API level, and for calendar
	 * rows only below level 14.
	 */
	private static final Uri EVENTS_CONTENT_URI = Uri
			.parse("content://com.android.calendar/events");
	private static final Uri REMINDERS_CONTENT_URI = Uri
			.parse("content://com.android.calendar/reminders");
	private static final Uri CALENDARS_CONTENT_URI = Uri
			.parse("content://com.android.calendar/calendars");

	/**
	 * Must run before any event method, because they all read ServierApplication.CALENDAR_ID. If
	 * both the lookup and the creation fail, the id stays -1.
	 */
	public static void initializeCalendar(Context context) {
		ServierApplication.CALENDAR_ID = getCalendar(context);


		// -1 is the not-found value returned by both lookup variants.
		if (ServierApplication.CALENDAR_ID == -1) {
			// the calendar doesn't exists then we'll create it
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ServierApplication.CALENDAR_ID = createCalendarAPILevel14(context);
			} else {
				ServierApplication.CALENDAR_ID = createCalendarAPILevel10(context);
			}
		}
	}

	/**
	 * Creates the application's local calendar (API level 14 and above).
	 * 
	 * @return the id of the created calendar, or -1
	 */
	private static long createCalendarAPILevel14(Context context) {
		// Stays -1 if the provider returns no URI for the insert.
		long calID = -1;

		ContentValues values = new ContentValues();
		values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME); // local calendar,
															// no real account
		values.put(Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE_LOCAL);
		values.put(Calendars.NAME, CALENDAR_NAME);
		values.put(Calendars.CALENDAR_DISPLAY_NAME,
				CALENDAR_DISPLAY_NAME_DEFAULT_VALUE);
		values.put(Calendars.CALENDAR_COLOR, Color.BLUE);
		values.put(Calendars.CALENDAR_ACCESS_LEVEL, ACCESS_OWNER); // owner
																	// access
		values.put(Calendars.OWNER_ACCOUNT, OWNER_ACCOUNT_VALUE);
		// The calendar's own time zone is fixed here and does not follow the device; each event
		// gets the device zone in insertEvent.
		values.put(Calendars.CALENDAR_TIME_ZONE, "Europe/Berlin");

		// A sync-adapter URI must name the account it acts for, so the account name and type are
		// repeated as query parameters on top of the values.
		Uri.Builder builder = Calendars.CONTENT_URI.buildUpon();
		builder.appendQueryParameter(Calendars.ACCOUNT_NAME,
				ACCOUNT_NAME);
		builder.appendQueryParameter(Calendars.ACCOUNT_TYPE,
				ACCOUNT_TYPE_LOCAL);
		// &CALLER_IS_SYNCADAPTER=true
		builder.appendQueryParameter(CALLER_IS_SYNCADAPTER, "true");
		Uri uri = builder.build();

		if (uri != null) {
			Uri uriResult = context.getContentResolver().insert(uri, values);

			if (uriResult != null) {
				// The returned URI ends in the new row id, so ".../calendars/5" gives 5.
				calID = Long.parseLong(uriResult.getLastPathSegment());
			}
		}

		return calID;
	}

	/**
	 * Creates the application's local calendar (below API level 14).
	 * 
	 * @return the id of the created calendar, or -1
	 */
	private static long createCalendarAPILevel10(Context context) {
		long calID = -1;

		ContentValues values = new ContentValues();
		// The same calendar as the level-14 variant, but with the older raw column names for
		// account, name, display name, color, access and owner.
		values.put(SYNC_ACCOUNT, ACCOUNT_NAME);
		values.put(SYNC_ACCOUNT_TYPE, ACCOUNT_TYPE_LOCAL);
		values.put(NAME, CALENDAR_NAME);
		values.put(DISPLAY_NAME, CALENDAR_DISPLAY_NAME_DEFAULT_VALUE);
		values.put(COLOR, Color.BLUE);
		values.put(ACCESS_LEVEL, ACCESS_OWNER); // owner access
		values.put(OWNER_ACCOUNT, OWNER_ACCOUNT_VALUE);
		values.put(TIME_ZONE, "Europe/Berlin");

		Uri.Builder builder = CALENDARS_CONTENT_URI.buildUpon();
		builder.appendQueryParameter(SYNC_ACCOUNT,
				ACCOUNT_NAME);
		builder.appendQueryParameter(SYNC_ACCOUNT_TYPE,
				ACCOUNT_TYPE_LOCAL);
		// &CALLER_IS_SYNCADAPTER=true
		builder.appendQueryParameter(CALLER_IS_SYNCADAPTER, "true");
		Uri uri = builder.build();

		if (uri != null) {
			Uri uriResult = context.getContentResolver().insert(uri, values);

			if (uriResult != null) {
				calID = Long.parseLong(uriResult.getLastPathSegment());
			}
		}

		return calID;
	}

	/**
	 * @param context
	 * @return the calendar row number
	 */
	public static long getCalendar(Context context) {
		// Picks the column set matching the running API level, the same split as
		// initializeCalendar uses for creation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return getCalendarAPILevel14(context);
		} else {
			return getCalendarAPILevel10(context);
		}
	}

	private static long getCalendarAPILevel10(Context context) {
		String selectedRow = _ID;

		String selection = SYNC_ACCOUNT_TYPE + " = ? AND " + SYNC_ACCOUNT + " = ?";

		String value[] = { ACCOUNT_TYPE_LOCAL, ACCOUNT_NAME };

		// Passed as the sort order, so the provider's clause becomes ORDER BY 1 LIMIT 1 and at
		// most one matching calendar id comes back.
		String limit = "1 LIMIT 1";

		Cursor calendarCursor = context.getContentResolver().query(CALENDARS_CONTENT_URI,
				new String[] { selectedRow }, selection, value, limit);

		try {
			// moveToFirst is false on an empty result, which gives -1; the finally block closes
			// the cursor on both paths.
			if (calendarCursor != null && calendarCursor.moveToFirst()) {
				return calendarCursor.getLong(0);
			} else {
				return -1;
			}
		} finally {
			if (calendarCursor != null) {
				calendarCursor.close();
			}
		}
	}

	private static long getCalendarAPILevel14(Context context) {
		// Same lookup as the level-10 variant, using the framework column constants and URI.
		String selectedRow = Calendars._ID;

		String selection = Calendars.ACCOUNT_TYPE + " = ? AND " + Calendars.ACCOUNT_NAME + " = ?";

		String value[] = { ACCOUNT_TYPE_LOCAL, ACCOUNT_NAME };

		String limit = "1 LIMIT 1";

		Cursor calendarCursor = context.getContentResolver().query(Calendars.CONTENT_URI,
				new String[] { selectedRow }, selection, value, limit);

		try {
			if (calendarCursor != null && calendarCursor.moveToFirst()) {
				return calendarCursor.getLong(0);
			} else {
				return -1;
			}
		} finally {
			if (calendarCursor != null) {
				calendarCursor.close();
			}
		}
	}

	/**
	 * @param context
	 * @return all the future event
	 */
	public static List<Reminder> getAllReminder(Context context) {
		// Selects only this app's calendar, events starting after the current moment, and rows not
		// flagged deleted, since the provider can keep flagged rows until they sync.
		StringBuilder selection = new StringBuilder();
		selection.append(CALENDAR_ID).append(" = ? AND ")
				.append(DT_START).append(" > ? AND deleted = 0");

		String value[] = { String.valueOf(ServierApplication.CALENDAR_ID),
				String.valueOf(System.currentTimeMillis()) };

		// The projection order _ID, TITLE, DT_START is what extractReminder reads by position;
		// sorting by DT_START returns the earliest event first.
		Cursor cursor = context.getContentResolver().query(EVENTS_CONTENT_URI,
				new String[] { _ID, TITLE, DT_START }, selection.toString(), value,
				DT_START);
		return extractReminder(context, cursor);
	}

	/**
	 * @param context
	 * @return today's events
	 */
	public static List<Reminder> getForToday(Context context) {
		// Strict bounds on both sides: an event starting exactly at either end is left out.
		String selection = CALENDAR_ID + " = ? AND " + DT_START + " > ? AND " + DT_START
				+ " < ? AND deleted = 0";

		Calendar cal = new GregorianCalendar();
		// This is the current moment, not midnight, so events earlier today that have already
		// started are excluded.
		long todayStart = cal.getTimeInMillis();
		// Only hour and minute are changed, so seconds and milliseconds stay as they were: called
		// at 10:15:42.137, the upper bound becomes 23:59:42.137 on the same day.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		String value[] = { String.valueOf(ServierApplication.CALENDAR_ID),
				String.valueOf(todayStart), String.valueOf(cal.getTimeInMillis()) };

		Cursor cursor = context.getContentResolver().query(EVENTS_CONTENT_URI,
				new String[] { _ID, TITLE, DT_START }, selection, value, DT_START);
		return extractReminder(context, cursor);
	}

	/**
	 * Get the first event and add it to our list then we do the same for the
	 * following items
	 * 
	 * @param cursor
	 * @return a list of reminder (ready to display for example)
	 */
	private static ArrayList<Reminder> extractReminder(Context context, Cursor cursor) {

		// Columns are read by index, so callers must project id, title and start date in that
		// order.
		ArrayList<Reminder> events = new ArrayList<Reminder>();

		if (cursor != null && cursor.moveToFirst()) {
			int idEvent = cursor.getInt(0); // id event
			long dateEvent = cursor.getLong(2); // start date
			// The pattern is built from string resources the first time any reader needs it.
			if (Constants.REMINDER_PATTERN == null) {
				Constants.initializePattern(context);
			}
			// Group 1 is the type prefix and group 2 the rest of the title; titles that don't
			// match, and prefixes for which getByName yields null, add nothing to the list.
			Matcher m = Constants.REMINDER_PATTERN.matcher(cursor.getString(1));
			if (m.matches()) {
				String label = m.group(2);
				Reminder.Type type = Reminder.Type.getByName(context, m.group(1));
				if (type != null) {
					// The label is trimmed, so a title of the doctor prefix followed by " checkup"
					// gives the label "checkup".
					events.add(new CalendarReminder(idEvent, type, dateEvent, label
							.trim()));
				}
			}
			// The matcher from the first row is reset onto each following title instead of
			// creating a new one.
			while (cursor.moveToNext()) {
				m.reset(cursor.getString(1));
				if (m.matches()) {
					String label = m.group(2);
					Reminder.Type type = Reminder.Type.getByName(context, m.group(1));
					idEvent = cursor.getInt(0);
					dateEvent = cursor.getLong(2);
					if (type != null) {
						events.add(new CalendarReminder(idEvent, type, dateEvent, label
								.trim()));
					}
				}
			}
		}
		// The cursor is closed here, so callers must not reuse it.
		if (cursor != null) {
			cursor.close();
		}
		return events;
	}

	/**
	 * @param context
	 * @param eventId
	 * @return Reminder from the event's id
	 */
	public static Reminder getById(Context context, int eventId) {
		// Returns null when the row is missing, flagged deleted, or its title does not match a
		// known type.
		String selection = _ID + "=? AND deleted = 0";

		String value[] = { String.valueOf(eventId) };

		// This projection puts the title first and the start date third, unlike the order
		// extractReminder expects.
		Cursor cur = context.getContentResolver().query(EVENTS_CONTENT_URI,
				new String[] { TITLE, _ID, DT_START }, selection, value, null);

		Reminder reminder = null;

		if (cur != null && cur.moveToFirst()) {
			long dateEvent = cur.getLong(2); // start date
			if (Constants.REMINDER_PATTERN == null) {
				Constants.initializePattern(context);
			}
			Matcher m = Constants.REMINDER_PATTERN.matcher(cur.getString(0));
			if (m.matches()) {
				String label = m.group(2);
				Reminder.Type type = Reminder.Type.getByName(context, m.group(1));
				if (type != null) {
					// The id comes from the argument, not from the cursor, since the selection
					// already matched it.
					reminder = new CalendarReminder(eventId, type, dateEvent, label
							.trim());
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return reminder;
	}

	/**
	 * @param context
	 * @param eventId
	 * @param title
	 * @param date
	 * @return the number of row
	 */
	public static int updateEvent(Context context, int eventId, String title,
			long date) {
		// Start and end are both set to date, giving a zero-length event like insertEvent does;
		// only the title and times change, so the alert row from insertEvent is kept.
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put(DT_START, date); // Start date
		values.put(DT_END, date);

		// Appending the id to the URI targets a single row, so the return value is the number of
		// rows updated, at most one.
		Uri myEventUri = Uri.withAppendedPath(EVENTS_CONTENT_URI,
				String.valueOf(eventId));
		return context.getContentResolver()
				.update(myEventUri, values, null, null);
	}

	/**
	 * @param context
	 * @param title
	 * @param calendarDate
	 * @return id of the event
	 */
	public static int insertEvent(Context context, String title,
			Calendar calendarDate) {
		// Only the calendar's instant in milliseconds is used.
		return insertEvent(context, title, calendarDate.getTimeInMillis());
	}

	/**
	 * Prepare and store Event and default alerte into the internal Android
	 * Calendar
	 * 
	 * @param context
	 * @param title
	 * @param date
	 * @return the id of the newly created event
	 */
	public static int insertEvent(Context context, String title, long date) {
		// The provider requires a time zone and an end or duration for a one-off event, which is
		// why dtend and eventTimezone are set even though the event has no length.
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put(DT_START, date); // Start date
		values.put(DT_END, date);
		values.put(EVENT_TIME_ZONE, TimeZone.getDefault().getID());
		// Marks the event as having the alert row that insertEventReminder adds right after.
		values.put(HAS_ALARM, 1);
		// Reads the id stored by initializeCalendar, so that must have run first.
		values.put(CALENDAR_ID, ServierApplication.CALENDAR_ID);

		Uri event = context.getContentResolver().insert(EVENTS_CONTENT_URI, values);
		// The new event id is the last segment of the returned URI; the alert row is linked to the
		// event through it.
		insertEventReminder(context, Integer.parseInt(event.getLastPathSegment()));
		return Integer.parseInt(event.getLastPathSegment());
	}

	/**
	 * Add a default reminder to the inserted event
	 * 
	 * @param context
	 * @param eventId
	 */
	private static void insertEventReminder(Context context, long eventId) {
		ContentValues values = new ContentValues();
		values.put(EVENT_ID, eventId);
		// The event_id column ties this row to its event, which deleteEventReminder relies on to
		// find it again.
		values.put(METHOD, METHOD_ALERT); // method alert <==> notification
		values.put(MINUTES, DEFAULT_REMINDER_MINUTE); // Before X minutes
		context.getContentResolver().insert(REMINDERS_CONTENT_URI, values);
	}

	/**
	 * @param context
	 * @param id
	 */
	public static void deleteEvent(Context context, int id) {
		// Ids of zero or less are ignored. Alert rows are removed before the event so none is left
		// pointing at an event that no longer exists.
		if (id > 0) {
			deleteEventReminder(context, id);
			String selection = _ID + " = ?";
			String value[] = { String.valueOf(id), };
			context.getContentResolver().delete(EVENTS_CONTENT_URI, selection, value);
		}
	}

	/**
	 * @param context
	 * @param eventId
	 */
	private static void deleteEventReminder(Context context, long eventId) {
		// Removes every alert row for the event, not just the default one insertEvent created.
		String selection = EVENT_ID + " = ?";
		String value[] = { String.valueOf(eventId) };
		context.getContentResolver().delete(REMINDERS_CONTENT_URI, selection, value);
	}
}

package com.bralatro;

import org.robolectric.Robolectric;

import com.bralatro.sqlcipher.db.DatabaseManager;
import com.sample.sqlcipher.db.SampleDatabaseManager;

import stubs.calendar.CalendarProvider;

/**
 * Robolectric's host part: it uses this class in place of ServierApplication by itself. It
 * registers the device's calendar provider (the stand-in in stubs/) before the app starts, and
 * drops the database singletons that a previous test left, as a new process would.
 */
public class TestServierApplication extends ServierApplication {

	@Override
	public void onCreate() {
		clear(DatabaseManager.class);
		clear(SampleDatabaseManager.class);
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		super.onCreate();
	}

	private static void clear(Class<?> singleton) {
		try {
			java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

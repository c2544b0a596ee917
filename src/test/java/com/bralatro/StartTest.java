/*
 * Robolectric tests of the app's start. The first test checks that a start creates the database
 * key and a calendar, and that a simulated process restart keeps both and the stored rows. The
 * second test walks from the terms screen to Home and, in international builds, through Login.
 * restart resets the static state a new process would lack and then runs the application's
 * onCreate again.
 */
package com.bralatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bralatro.modules.home.HomeActivity_;
import com.bralatro.modules.login.LoginActivity_;
import com.bralatro.modules.responsability.ResponsabilityActivity_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

/** The app's start (DB key, calendar, routing). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartMakesKeyAndCalendarLaterStartsKeepThem() throws Exception {
		ServierApplication app = (ServierApplication) RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("com.bralatro.preferences", Context.MODE_PRIVATE);
		String key = prefs.getString("com.bralatro.aes.key", "");
		// These values are read after the application's onCreate has already run once, so they
		// reflect the first start.
		long calendar = ServierApplication.CALENDAR_ID;
		assertFalse(key.isEmpty());
		assertNotEquals(-1, calendar);
		// the DB manager is a process-wide singleton: start afresh so that it opens this app's DB
		restart(app);
		// With no saved terms choice, the start goes to the terms screen.
		assertEquals(ResponsabilityActivity_.class, AppRun.start().getClass());
		DatabaseManager.getInstance().addMeasureSample(new MeasureSample(86400000L, 130, 80, true));

		// A sample count of 1 afterwards shows that the reopened database still holds the row
		// written in the previous start.
		restart(app);
		assertEquals(key, prefs.getString("com.bralatro.aes.key", ""));
		assertEquals(1, DatabaseManager.getInstance().getAllSamples().size());
		assertEquals(calendar, ServierApplication.CALENDAR_ID);
		Cursor calendars = app.getContentResolver().query(
				Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
		// Exactly one calendar row shows the restart reused the existing calendar rather than
		// adding another.
		assertEquals(1, calendars.getCount());
		calendars.close();
	}

	@Test
	public void routesByLoginTermsAndCountry() throws Exception {
		Activity terms = AppRun.start();
		assertEquals(ResponsabilityActivity_.class, terms.getClass());
		// Ticking the box before continuing stores the choice, so the starts below no longer land
		// on the terms screen.
		terms.findViewById(R.id.mDontShowRadioButton).performClick();
		terms.findViewById(R.id.mContinueButton).performClick();
		assertEquals(HomeActivity_.class, AppRun.follow(terms).getClass());

		// international build, device in India, agreed but not logged in: Login first
		Locale.setDefault(new Locale("en", "IN"));
		Activity login = AppRun.start();
		// Builds without the international flag go straight to Home, and the test ends there.
		if (!login.getResources().getBoolean(R.bool.is_version_international)) {
			assertEquals(HomeActivity_.class, login.getClass());
			return;
		}
		assertEquals(LoginActivity_.class, login.getClass());
		((EditText) login.findViewById(R.id.mEmailText)).setText("coversam");
		EditText password = login.findViewById(R.id.mPasswordText);
		password.setText("control");
		password.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The loop waits for the login to finish, up to 200 rounds of 10 ms real sleep plus 10 ms
		// of looper time.
		for (int i = 0; i < 200 && !login.isFinishing(); i++) {
			Thread.sleep(10);
			AppRun.idle(10);
		}
		assertEquals(HomeActivity_.class, AppRun.follow(login).getClass());
		assertEquals(HomeActivity_.class, AppRun.start().getClass());
	}

	/** The process ends and the app starts again: the application runs onCreate anew. */
	private static void restart(ServierApplication app) throws Exception {
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes the next getInstance open the database again.
		instance.set(null, null);
		ServierApplication.CALENDAR_ID = -1;
		app.onCreate();
	}
}

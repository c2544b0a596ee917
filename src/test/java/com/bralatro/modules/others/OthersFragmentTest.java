/*
 * Opens the drawer's Others screen and taps each of its three buttons. It checks that each button
 * starts the expected activity and that the activity shows the matching text. open clicks a
 * button, follows the started activity and asserts its class. text reads the first child of the
 * first child of the content view, so it depends on that layout nesting.
 */
package com.bralatro.modules.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OthersFragmentTest {

	/** The three buttons open Discover, the terms (line breaks kept) and References. */
	@Test
	public void buttonsOpenTheirScreens() {
		Activity home = AppRun.home();
		home.findViewById(R.id.mOtherMenuTextView).performClick();
		AppRun.idle(0);

		// Discover and References must show their string resources exactly.
		assertEquals(home.getString(R.string.others_discover_content), text(open(home, R.id.mDiscoverButton, OthersDiscoverActivity_.class)));
		Activity terms = open(home, R.id.mTermsConditionsButton, OthersTermsActivity_.class);
		// The terms are checked by prefix only. Requiring the heading followed by a blank line
		// shows that the line breaks survive.
		assertTrue(((TextView) terms.findViewById(R.id.mContentTextView)).getText().toString().startsWith("Terms and conditions\n\n"));
		assertEquals(home.getString(R.string.others_references_content), text(open(home, R.id.mReferencesButton, OthersReferencesActivity_.class)));
	}

	private static Activity open(Activity home, int buttonId, Class<?> screen) {
		home.findViewById(buttonId).performClick();
		Activity activity = AppRun.follow(home);
		assertEquals(screen, activity.getClass());
		return activity;
	}

	private static String text(Activity screen) {
		// The cast relies on the content root's first child being a ViewGroup whose first child is
		// the TextView. A change in that nesting breaks this helper for all three screens.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) scroll.getChildAt(0)).getText().toString();
	}
}

package com.bralatro.modules.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Greek warning over Home. In the Greek build (-Pgreece) Home opens it by itself; in the
 * other builds the test opens it from Home the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningGreekActivityTest {

	@Test
	public void warningOpensOverHomeAndCloses() {
		Activity home = AppRun.home();
		if (!home.getResources().getBoolean(R.bool.is_greek)) {
			home.startActivity(new Intent(home, WarningGreekActivity_.class));
		}
		Activity warning = AppRun.follow(home);
		assertEquals(WarningGreekActivity_.class, warning.getClass());
		assertEquals(warning.getString(R.string.greek_warning_title),
				((TextView) warning.findViewById(R.id.mWarningGreekTitleView)).getText().toString());
		assertEquals(warning.getString(R.string.greek_warning_text),
				((TextView) warning.findViewById(R.id.mWarningGreekTextView)).getText().toString());
		TextView address = warning.findViewById(R.id.mWarningGreekAddressTextView);
		assertTrue(address.getUrls().length > 0);

		warning.findViewById(R.id.mWarningGreekCloseButton).performClick();
		assertTrue(warning.isFinishing());
		assertTrue(!home.isFinishing());
	}
}

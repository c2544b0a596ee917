/*
 * Drives the terms screen across three app starts. Ticking and then unticking "don't show again"
 * still lets continue reach Home, but the next start shows the terms again. Ticking once before
 * continuing makes the following start land straight on Home.
 */
package com.bralatro.modules.responsability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.home.HomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Terms shown until "don't show again" is left ticked. */
@RunWith(RobolectricTestRunner.class)
public class ResponsabilityActivityTest {

	@Test
	public void termsShowAgainUntilTicked() {
		Activity terms = AppRun.start();
		assertEquals(ResponsabilityActivity_.class, terms.getClass());
		String text = ((TextView) terms.findViewById(R.id.mTermsTextView)).getText().toString();
		assertTrue(text.startsWith("Terms and conditions"));

		// ticked then unticked: saved as not agreed
		terms.findViewById(R.id.mDontShowRadioButton).performClick();
		// The second click leaves the choice unticked before continuing, so the next start must
		// show the terms again.
		terms.findViewById(R.id.mDontShowRadioButton).performClick();
		terms.findViewById(R.id.mContinueButton).performClick();
		assertEquals(HomeActivity_.class, AppRun.follow(terms).getClass());

		// A new start shows the terms once more, because the earlier continue stored no agreement.
		terms = AppRun.start();
		assertEquals(ResponsabilityActivity_.class, terms.getClass());
		terms.findViewById(R.id.mDontShowRadioButton).performClick();
		terms.findViewById(R.id.mContinueButton).performClick();
		assertEquals(HomeActivity_.class, AppRun.follow(terms).getClass());
		// This start reaches Home directly, so the ticked choice was kept from one start to the
		// next.
		assertEquals(HomeActivity_.class, AppRun.start().getClass());
	}
}

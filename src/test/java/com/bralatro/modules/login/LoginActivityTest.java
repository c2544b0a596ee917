/*
 * Walks the login screen step by step. Empty fields put a required error on both fields, and an
 * email alone clears only its own error. A wrong password gives the invalid-password error and no
 * login, and the help button shows a toast. The right password logs in and opens the terms screen,
 * which a fresh start shows again. The whole test is skipped unless the build's
 * is_version_international flag is true.
 */
package com.bralatro.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.responsability.ResponsabilityActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Login on the international build, device in France. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class LoginActivityTest {

	@Test
	public void loginChecksFieldsAndPasswordThenGoesToTerms() throws Exception {
		// assumeTrue makes other builds skip this test instead of failing it.
		assumeTrue(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.is_version_international));
		Activity login = AppRun.start();
		assertEquals(LoginActivity_.class, login.getClass());
		EditText email = login.findViewById(R.id.mEmailText);
		EditText password = login.findViewById(R.id.mPasswordText);
		String required = login.getString(R.string.login_error_field_required);

		signIn(login);
		assertEquals(required, email.getError().toString());
		assertEquals(required, password.getError().toString());

		email.setText("Hypertension");
		signIn(login);
		assertNull(email.getError());
		assertEquals(required, password.getError().toString());

		password.setText("wrong");
		signIn(login);
		// The error is polled for up to about two seconds (200 rounds of a 10 ms sleep plus
		// idling) instead of being checked at once. If it never appears, getError() stays null and
		// the toString() below throws.
		for (int i = 0; i < 200 && password.getError() == null; i++) {
			Thread.sleep(10);
			AppRun.idle(10);
		}
		assertEquals(login.getString(R.string.login_error_invalid_password), password.getError().toString());
		assertFalse(LoginActivity.userIsLogged(login));

		login.findViewById(R.id.mHelpButton).performClick();
		assertEquals(login.getString(R.string.login_help_message), ShadowToast.getTextOfLatestToast());

		password.setText("Coversyl");
		signIn(login);
		// Waits in the same way, this time for the login screen to finish after a successful
		// sign-in.
		for (int i = 0; i < 200 && !login.isFinishing(); i++) {
			Thread.sleep(10);
			AppRun.idle(10);
		}
		assertTrue(LoginActivity.userIsLogged(login));
		assertEquals(ResponsabilityActivity_.class, AppRun.follow(login).getClass());
		// logged in, terms not agreed yet: the next start shows Terms again
		assertEquals(ResponsabilityActivity_.class, AppRun.start().getClass());
	}

	private static void signIn(Activity login) {
		// Each sign-in attempt is a click followed by idling, so the field errors are set before
		// they are read.
		login.findViewById(R.id.mSignInButton).performClick();
		AppRun.idle(0);
	}
}

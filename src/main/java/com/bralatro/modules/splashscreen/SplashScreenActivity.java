/*
 * Shows a splash screen for three seconds and then opens the next screen. If the user is logged
 * in, that is home once they have agreed, or the responsibility screen otherwise. Login is shown
 * only to users who are not logged in, on an international build, with a device country of IN or
 * FR. Everyone else gets the same agreement check. The logo is shown or removed according to
 * Constants.displayLogo once the views are injected.
 */
package com.bralatro.modules.splashscreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.home.HomeActivity_;
import com.bralatro.modules.login.LoginActivity;
import com.bralatro.modules.login.LoginActivity_;
import com.bralatro.modules.responsability.ResponsabilityActivity;
import com.bralatro.modules.responsability.ResponsabilityActivity_;
import com.bralatro.utils.Constants;

import java.util.Locale;

@EActivity(resName = "activity_splashscreen")
public class SplashScreenActivity extends ServierActivity {

	@ViewById
	ImageView mServierLogoImageView;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Posted with a 3000 ms delay on this activity's handler, so onDestroy can cancel it with
		// removeCallbacksAndMessages.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showLogin();
			}
		}, 1000 * 3);
		Constants.initializePattern(this);
	}

	/**
	 * A splash left before its three seconds opens no next screen.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@AfterViews
	void afterView() {
		// Runs after view injection, so the ImageView is bound here; GONE also frees the logo's
		// layout space.
		mServierLogoImageView.setVisibility(Constants.displayLogo ? View.VISIBLE
				: View.GONE);
	}

	private void showLogin() {
		if (LoginActivity.userIsLogged(this)){
			if (ResponsabilityActivity.userIsAgree(this)) {
				switchActivity(HomeActivity_.class);
			} else {
				switchActivity(ResponsabilityActivity_.class);
			}
		} else {
			// Only a user who is not logged in, on an international build whose default locale
			// country is IN or FR, sees login; all other users skip it.
			if (getResources().getBoolean(R.bool.is_version_international) && 
					(Locale.getDefault().getCountry().equals("IN") ||  Locale.getDefault().getCountry().equals("FR"))) {
				switchActivity(LoginActivity_.class);				
			} else {
				// This is the same agreement routing as for a logged-in user.
				if (ResponsabilityActivity.userIsAgree(this)) {
					switchActivity(HomeActivity_.class);
				} else {
					switchActivity(ResponsabilityActivity_.class);
				}
			}	
		}
	}
}

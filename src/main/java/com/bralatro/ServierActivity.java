package com.bralatro;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the full-screen activities (splash, login, terms, Greek warning, home). Its fragments
 * are SherlockFragments, so it is a SherlockFragmentActivity.
 */
public class ServierActivity extends SherlockFragmentActivity {

	/**
	 * Opens the given activity and closes this one, so Back does not come back here.
	 */
	public void switchActivity(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
		finish();
	}

	/**
	 * Replaces the content area with the fragment under the given tag, without back stack.
	 */
	public void switchFragment(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction().replace(R.id.mContent, fragment, tag).commit();
	}
}

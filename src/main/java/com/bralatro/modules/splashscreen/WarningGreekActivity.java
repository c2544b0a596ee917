/*
 * Shows a warning screen whose title and body come from string resources after view injection,
 * with the address text made clickable through Linkify. finish(View) closes it.
 */
package com.bralatro.modules.splashscreen;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActivity;

@EActivity(resName = "activity_warning_greek")
public class WarningGreekActivity extends ServierActivity {

	@ViewById
	TextView mWarningGreekTitleView;
	
	@ViewById
	TextView mWarningGreekTextView;
	
	@ViewById
	TextView mWarningGreekAddressTextView;


	@AfterViews
	void afterView() {
		mWarningGreekTitleView.setText(getString(R.string.greek_warning_title));
		mWarningGreekTextView.setText(getString(R.string.greek_warning_text));
		Linkify.addLinks(mWarningGreekAddressTextView,Linkify.ALL);
	}

	/**
	 * Takes a View so it can serve as a click handler; it just calls finish().
	 */
	public void finish(View v){
		finish();
	}
}

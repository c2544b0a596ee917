package com.bralatro.modules.responsability;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.home.HomeActivity_;
import com.bralatro.utils.Constants;

/**
 * Responsibility activity allows the user to agree with some terms before starting to use this application
 */
@EActivity(resName="activity_responsability")
public class ResponsabilityActivity extends ServierActivity {
	
	@ViewById
	TextView mTermsTextView;
	@ViewById
	CheckBox mDontShowRadioButton;
	
	/**
	 * Checks whether the user has agreed with the terms
	 * @param context the context
	 * @return true if the user has agreed with the terms, false otherwise
	 */
	public static boolean userIsAgree(Context context) {
		// The file and key must match savePreference.
		SharedPreferences pref = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the terms count as not agreed until a value is saved.
        return pref.getBoolean(Constants.PREFERENCES_TERMS, false);
	}
	
	@AfterViews
	void afterView() {
		// Raw newlines collapse in Html.fromHtml, so each one becomes a line break tag first.
		mTermsTextView.setText(Html.fromHtml(getString(R.string.others_terms_content).replace("\n", "<BR>")));
	}
	
	/**
	 * Save the confirmation of the user
	 * @param v the clicked view
	 */
	public void savePreference(View v) {
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// The checkbox state is stored as is, so saving with it unchecked records false and the
		// terms show again.
		edit.putBoolean(Constants.PREFERENCES_TERMS, mDontShowRadioButton.isChecked());
		// commit writes synchronously on the calling thread, so the value is on disk before this
		// returns.
		edit.commit();
	}
	
	/**
	 * Start the home activity
	 * @param v the clicked view
	 */
	public void showHome(View v) {
		switchActivity(HomeActivity_.class);
	}
}

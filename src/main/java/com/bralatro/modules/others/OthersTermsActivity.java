package com.bralatro.modules.others;

import android.text.Html;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;

@EActivity(resName = "activity_others_terms")
public class OthersTermsActivity extends ServierActionBarActivity {
	
	@ViewById
	TextView mContentTextView;
	
	@AfterViews
	void afterView() {
		// Html.fromHtml treats plain newlines as spaces, so each one becomes a <BR> tag to keep
		// the resource's line breaks.
		mContentTextView.setText(Html.fromHtml(getString(R.string.others_terms_content).replace("\n", "<BR>")));
	}

}

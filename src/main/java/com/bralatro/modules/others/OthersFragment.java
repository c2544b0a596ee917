package com.bralatro.modules.others;

import android.content.Intent;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.bralatro.ServierFragment;

@EFragment(resName = "fragment_others")
public class OthersFragment extends ServierFragment {
	
	@Click(resName = "mDiscoverButton")
	void showDiscover() {
		// The generated OthersDiscoverActivity_ is started because only that subclass inflates the
		// layout named in the annotation.
		Intent intent = new Intent(getActivity(), OthersDiscoverActivity_.class);
		startActivity(intent);
	}
	
	@Click(resName = "mTermsConditionsButton")
	void showTerms() {
		// Same pattern: the underscore subclass is the one that binds the layout.
		Intent intent = new Intent(getActivity(), OthersTermsActivity_.class);
		startActivity(intent);
	}
	
	@Click(resName = "mReferencesButton")
	void showReferences() {
		Intent intent = new Intent(getActivity(), OthersReferencesActivity_.class);
		startActivity(intent);
	}
	
}

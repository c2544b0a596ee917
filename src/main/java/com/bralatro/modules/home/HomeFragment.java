/*
 * Builds the home content. It shows the menu, hides the action bar, shows or hides the logo by
 * Constants.displayLogo, and puts the measure and reminder fragments into their two frames. On
 * every resume it refreshes the text listing the medicines taken today. That text is shown only
 * when the is_version_france resource is true and the list is not empty.
 */
package com.bralatro.modules.home;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierFragment;
import com.bralatro.modules.reminders.ConfirmReminderBroadcastReceiver;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

import java.util.List;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends ServierFragment {

	@ViewById ImageView mLogoImageView;
	@ViewById ServierTextView mMedecinesTakenTextview;

	@AfterViews
	public void afterView(){
		setVisibilityMenu(true);
		setVisibilityActionBar(false);

        mLogoImageView.setVisibility(Constants.displayLogo ? View.VISIBLE : View.GONE);

		// Both child fragments are replaced in a single transaction, so they are committed
		// together.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mMeasureFrameLayout, HomeMeasureFragment_.builder().build());
		fragmentTransaction.replace(R.id.mReminderFrameLayout, HomeRemindersFragment_.builder().build());
		fragmentTransaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTextMedecinesTaken();
	}

    private void updateTextMedecinesTaken(){
        if(getResources().getBoolean(R.bool.is_version_france)){
            List<String> medecines = ConfirmReminderBroadcastReceiver.getMedicineTakenToday(getActivity());

            String medecinesString = "";
            for(String medecineName : medecines)
                medecinesString += medecineName + ", ";

            // Each name was appended with ", ", so the last two characters are cut and a space is
            // added: ["A", "B"] gives "A, B, ", which becomes "A, B ". An empty list leaves a
            // length of 0, so the text is hidden.
            if(medecinesString.length() >= 2) {
                medecinesString = medecinesString.substring(0, medecinesString.length() - 2) + " ";
                mMedecinesTakenTextview.setText(getString(R.string.notification_alert_predix_text, medecinesString));
                mMedecinesTakenTextview.setVisibility(View.VISIBLE);
            }
            else
                mMedecinesTakenTextview.setVisibility(View.GONE);
        }
        else
            mMedecinesTakenTextview.setVisibility(View.GONE);
    }
}

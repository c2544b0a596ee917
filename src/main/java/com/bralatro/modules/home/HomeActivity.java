/*
 * Hosts the app's main screen: a sliding drawer menu over a content frame whose fragment changes
 * with menu clicks. afterView loads the home fragment and registers this activity as the click
 * listener of the six menu entries. It also fades a dimming overlay in as the drawer opens and out
 * as it closes. onClick maps the clicked view's id to a fragment passed to switchFragment and then
 * closes the drawer. onResume sets up the 30-day notification alarms.
 */
package com.bralatro.modules.home;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.advice.AdvicesFragment_;
import com.bralatro.modules.data.MeasureShowFragment_;
import com.bralatro.modules.notif30days.ManageNotificationsFragment_;
import com.bralatro.modules.notif30days.Notif30DaysAlarmsHelper;
import com.bralatro.modules.others.OthersFragment_;
import com.bralatro.modules.reminders.MyRemindersFragment_;
import com.bralatro.modules.splashscreen.WarningGreekActivity_;
import com.bralatro.utils.SlidingDrawer;

@EActivity(R.layout.activity_home)
public class HomeActivity extends ServierActivity implements View.OnClickListener {

	@ViewById TextView mHomeMenuTextView;
	@ViewById TextView mRemindersMenuTextView;
	@ViewById TextView mBloodMenuTextView;
	@ViewById TextView mAdvicesMenuTextView;
	@ViewById TextView mOtherMenuTextView;
	@ViewById TextView mNotif30DaysMenuTextView;

	@ViewById SlidingDrawer drawer;
	@ViewById View overlay;

	@AfterViews
	void afterView() {
		// When the is_greek resource is true, the warning activity is started on top. The home
		// fragment is still loaded underneath it.
		if (getResources().getBoolean (R.bool.is_greek)){
			//Display the Greek warning screen
			Intent intent = new Intent(this, WarningGreekActivity_.class);
			startActivity(intent);
		}
		
		// Each time afterView runs, this replaces whatever is in mContent with a new home fragment
		// tagged "Home".
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.mContent, HomeFragment_.builder().build(), "Home")
			.commit();

		mHomeMenuTextView.setOnClickListener(this);
		mRemindersMenuTextView.setOnClickListener(this);
		mBloodMenuTextView.setOnClickListener(this);
		mAdvicesMenuTextView.setOnClickListener(this);
		mOtherMenuTextView.setOnClickListener(this);
		mNotif30DaysMenuTextView.setOnClickListener(this);

		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// The overlay becomes VISIBLE only when the fade-in ends, so it is not shown
				// during the animation.
				Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, android.R.anim.fade_in);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						overlay.setVisibility(View.VISIBLE);
					}
				});
				overlay.startAnimation(anim);
			}
		});

		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				// On close the fade-out starts first, and the overlay is set INVISIBLE when that
				// animation ends.
				Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, android.R.anim.fade_out);
				overlay.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						overlay.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}

    @Override
    protected void onResume() {
        // The 30-day alarm setup runs on every resume, not only at the first start.
        super.onResume();

        //Set up the 30 days notification alarms
        Notif30DaysAlarmsHelper.init30DaysAlarms(this);
    }

    @Override
	public void onClick(View v) {
		// The ids are checked in order. A view matching none of them switches no fragment, but the
		// drawer is still closed below.
		if(v.getId() == R.id.mHomeMenuTextView)
			switchFragment(HomeFragment_.builder().build(), "Home");
		else if(v.getId() == R.id.mRemindersMenuTextView)
			switchToMyRemindersFragment();
        else if(v.getId() == R.id.mNotif30DaysMenuTextView)
            switchToManageNotif30DaysFragment();
		else if(v.getId() == R.id.mBloodMenuTextView)
			switchToDataShowFragment();
		else if(v.getId() == R.id.mAdvicesMenuTextView)
			switchFragment(AdvicesFragment_.builder().build(), "Advices");
		else if(v.getId() == R.id.mOtherMenuTextView)
			switchFragment(OthersFragment_.builder().build(), "Others");

		drawer.close();
	}

	/**
	 * A tap on the dimming overlay closes the drawer, unless the activity is finishing or the
	 * drawer view was not injected.
	 */
	@Click(R.id.overlay)
	void overlayClicked() {
		if (drawer != null) {
			if (!isFinishing()) {
				drawer.close();
			}
		}
	}

	public void switchToDataShowFragment(){
		switchFragment(MeasureShowFragment_.builder().build(), "Blood");
	}

	public void switchToMyRemindersFragment(){
		switchFragment(MyRemindersFragment_.builder().build(), "My Reminder");
	}

    public void switchToManageNotif30DaysFragment(){
        switchFragment(ManageNotificationsFragment_.builder().build(), "Notif30Days");
    }

	/**
	 * GONE takes the drawer out of the layout entirely, while VISIBLE restores it.
	 */
	public void setVisibilityMenu(boolean isVisible) {
		drawer.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}

}

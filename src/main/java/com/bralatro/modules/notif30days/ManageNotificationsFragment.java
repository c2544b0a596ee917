/*
 * Shows the on/off setting for the 30-day advice notifications and stores it in shared
 * preferences. The broadcast receiver reads this flag before it posts each notification. When the
 * flag is unset, both sides treat it as enabled. The screen also opens the history of received
 * advice. After a confirmation dialog it can restart the whole alarm schedule from the first
 * message.
 */
package com.bralatro.modules.notif30days;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierFragment;
import com.bralatro.utils.Constants;

@EFragment(resName = "fragment_manage_notifications")
public class ManageNotificationsFragment extends ServierFragment implements CompoundButton.OnCheckedChangeListener {

	/** Notification 30days enabled */
	@ViewById CheckBox mNotif30DaysEnabled;
	
	@AfterViews
	void afterView() {
		// The checked state is set before the listener is attached, so loading the stored value
		// does not trigger a write back to preferences.
		mNotif30DaysEnabled.setChecked(isNotificationEnabled());
		mNotif30DaysEnabled.setOnCheckedChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setNotificationEnabled(isChecked);
	}
	
	public boolean isNotificationEnabled() {
		SharedPreferences prefs = getActivity().getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Defaults to true, the same default the receiver uses, so notifications are on until the
		// user turns them off.
		return prefs.getBoolean(Constants.PREFERENCES_NOTIF30DAYS_ENABLED, true);
	}
	
	public void setNotificationEnabled(boolean enabled) {
		SharedPreferences prefs = getActivity().getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the receiver sees the new value as soon as this
		// returns.
		prefs.edit().putBoolean(Constants.PREFERENCES_NOTIF30DAYS_ENABLED, enabled).commit();
	}
	
	@Click(resName = "mNotif30DaysHistory")
	void openNotifHistory() {
		Intent notifIntent = new Intent(getActivity(), Notif30DaysHistoryActivity_.class);
		startActivity(notifIntent);
	}
	
	@Click(resName = "mNotif30DaysReinit")
	void requestReinitNotifs() {
		// OK runs the reinit; Cancel has no listener and only closes the dialog.
		Dialog confirmDialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.notification_30days_reinit)
			.setMessage(R.string.notification_30days_reinit_confirm)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performReinitNotifs();
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create();
		confirmDialog.show();
	}
	
	void performReinitNotifs() {
		// The dialog can outlive the fragment. This check keeps getActivity() from being null when
		// the alarms are reset.
		if (isAdded()) {
			Notif30DaysAlarmsHelper.reinitAlarms(getActivity());
		}
	}
	
}

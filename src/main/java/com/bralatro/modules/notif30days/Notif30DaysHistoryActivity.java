/*
 * Lists every 30-day advice message delivered so far, in order. It reads the last delivered index
 * that the receiver stores and shows the strings from index 0 up to that index. When no index is
 * stored, only the empty view is made visible.
 */
package com.bralatro.modules.notif30days;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.utils.Constants;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "activity__notifications_history")
public class Notif30DaysHistoryActivity extends ServierActionBarActivity {
	
	@ViewById ListView mContentListView;
	@ViewById View mListEmptyView;
	
	@AfterViews
	void afterViews() {
		int lastIndex = getLastNotifIndex(this);
		// -1 means no alarm has fired yet, or a reinit removed the stored index.
		if (lastIndex < 0) {
			mListEmptyView.setVisibility(View.VISIBLE);
		} else {
			// Have values for historical
			// List every notification received so far
			String[] notifs = Notif30DaysAlarmsHelper.getNotificationStrings(this);
			List<String> receivedNotifs = new ArrayList<String>();
			// Shows indexes 0 through lastIndex, capped at the available strings. For example,
			// lastIndex 2 shows three items, and lastIndex 40 with 30 strings shows 30.
			for (int i = 0; i <= lastIndex && i < notifs.length; i++) {
				receivedNotifs.add(notifs[i]);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_notif30days, R.id.mNotif30DaysItemText, receivedNotifs);
			mContentListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Reads the same preference key that the receiver writes, with -1 when it is absent.
	 */
	public static int getLastNotifIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(Constants.PREFERENCES_NOTIF30DAYS_LAST_INDEX, -1);
	}
}

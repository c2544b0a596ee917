/*
 * Subclass that sets the adapter's context at construction through the getInstance_ factory.
 * rebind swaps in a new context later. findViewById assumes the context is an Activity.
 */
package com.bralatro.modules.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ReminderAdapter_ extends ReminderAdapter {
	private Context context_;

	private ReminderAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (!(context_ instanceof Activity)) {
		}
	}

	public View findViewById(int id) {
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
		// This is the only place the parent's mContext is assigned, so both construction and
		// rebind go through here.
		mContext = context_;
	}

	public static ReminderAdapter_ getInstance_(Context context) {
		return new ReminderAdapter_(context);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}

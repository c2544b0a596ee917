/*
 * Row view that shows one reminder and passes clicks back to a listener. bind stores the reminder
 * and listener and fills the three text views. It must run after the views are found and before
 * the row is clicked. itemClicked then hands the stored reminder to
 * HomeReminderListener.editReminder.
 */
package com.bralatro.modules.reminders;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.ServierTextView;

/**
 * One row of the Home reminders card: time, type and medicines or name. Rows must be created
 * through HomeReminderItem_.build.
 */
@EViewGroup(resName = "home_reminder_item")
public class HomeReminderItem extends LinearLayout {

	/**
	 * Null until the subclass finds them after inflating the row layout; calling bind earlier
	 * throws.
	 */
	@ViewById
	ServierTextView mReminderTime, mReminderType, mReminderText;
	Reminder mReminder;
	HomeReminderListener mListener;

	public HomeReminderItem(Context context) {
		super(context);
	}

	public void bind(Reminder reminder, HomeReminderListener listener) {
		mReminder = reminder;
		mListener = listener;
		// The reminder's date in milliseconds, formatted with the time_date_formatter pattern from
		// resources.
		mReminderTime.setText(DateFormat.format(getContext().getString(R.string.time_date_formatter), reminder.getDate()));
		mReminderType.setText(reminder.getType().mStringId);
		// A reminder that isn't a MedicineReminder must be a CalendarReminder, or the cast below
		// throws ClassCastException.
		if (reminder instanceof MedicineReminder) {
			mReminderText.setText(((MedicineReminder) reminder).getMedicines());
		} else {
			mReminderText.setText(((CalendarReminder) reminder).getName());
		}
	}

	@Click(resName = "mHomeReminderItem")
	void itemClicked() {
		// A click before bind finds mListener null and throws.
		mListener.editReminder(mReminder);
	}

	public interface HomeReminderListener {
		void editReminder(Reminder reminder);
	}
}

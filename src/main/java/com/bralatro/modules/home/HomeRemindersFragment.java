/*
 * Builds a home-screen summary of today's reminders, rebuilt from scratch each time the views are
 * ready and again on every resume. Medicine reminders from the database and calendar entries for
 * today are merged into one list, counted, sorted by time of day, and shown in exactly three item
 * slots. Each item reports taps back through editReminder, which opens the edit screen with the
 * reminder's id and type. The add button opens the add screen. Results from both screens are not
 * read here; the onResume refresh picks up any changes instead.
 */
package com.bralatro.modules.home;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.ServierFragment;
import com.bralatro.modules.reminders.AddReminderActivity_;
import com.bralatro.modules.reminders.EditReminderActivity_;
import com.bralatro.modules.reminders.HomeReminderItem;
import com.bralatro.modules.reminders.HomeReminderItem_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

@EFragment(resName = "fragment_home_reminders")
public class HomeRemindersFragment extends ServierFragment implements HomeReminderItem.HomeReminderListener {

    /**
     * Request codes that tell the edit and add launches apart; no result handler in this class
     * reads them.
     */
    private static final int EDIT_REMINDER_REQUEST_CODE = 1;
    private static final int ADD_REMINDER_REQUEST_CODE = 2;
	
    /**
     * Shared by afterView and the item callbacks. It holds the merged and sorted reminders for the
     * current pass only.
     */
    List<Reminder> mReminders = new ArrayList<Reminder>();

    @ViewById LinearLayout mHomeReminderLayout;
    @ViewById ServierTextView mReminderNumberTextView;

    @AfterViews
    public void afterView() {
        if (getSherlockActivity() != null) {
            // afterView runs again from onResume, so old item views and list entries must be
            // cleared first or the slots and count would pile up.
            mHomeReminderLayout.removeAllViews();

            mReminders.clear();

            // Current time as zero-padded "kk:mm", handed to the database query for today.
            CharSequence timeNow = DateFormat.format("kk:mm", new GregorianCalendar());
            mReminders.addAll(DatabaseManager.getInstance().getMedicineRemindersForToday(timeNow));
            mReminders.addAll(CalendarHelper.getForToday(getSherlockActivity()));

            // The count shows every reminder found today, even though at most three are displayed
            // below.
            mReminderNumberTextView.setText(String.valueOf(mReminders.size()));

            Collections.sort(mReminders, COMPARATOR_DATE);

            // Always adds three views. Unused slots are INVISIBLE rather than GONE, so they keep
            // their space; with one reminder, slots two and three stay blank but the layout keeps
            // its height.
            for (int counter = 0; counter < 3; counter++) {
                HomeReminderItem homeReminderItem = HomeReminderItem_.build(getSherlockActivity());

                if (counter < mReminders.size()) {
                    homeReminderItem.bind(mReminders.get(counter), this);
                } else {
                    homeReminderItem.setVisibility(View.INVISIBLE);
                }

                mHomeReminderLayout.addView(homeReminderItem);
            }
        } else {
            // Without an activity the views are left as they were and only the list is reset.
            mReminders = new ArrayList<Reminder>();
        }
    }

    @Click(resName = "add_reminder")
    void addReminderClicked() {
        Intent i = new Intent(getSherlockActivity(), AddReminderActivity_.class);
        startActivityForResult(i, ADD_REMINDER_REQUEST_CODE);
    }

    @Click(resName = "show_reminders")
    void showRemindersClicked() {
        ((HomeActivity) getSherlockActivity()).switchToMyRemindersFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list when the user comes back from the add or edit screens.
        afterView();
    }

    @Override
    public void editReminder(Reminder reminder) {
        SherlockFragmentActivity activity = getSherlockActivity();
        if (activity != null) {
            Intent editReminderIntent = new Intent(activity, EditReminderActivity_.class);
            editReminderIntent.putExtra(Constants.EXTRA_REMINDER_ID, reminder.getId());
            editReminderIntent.putExtra(Constants.EXTRA_REMINDER_TYPE, reminder.getType());
            startActivityForResult(editReminderIntent, EDIT_REMINDER_REQUEST_CODE);
        }
    }


    /**
     * Compares only the time-of-day strings, so reminders sort within the day and their dates are
     * ignored. Zero-padded text compares in clock order, for example "09:30" sorts before "14:05".
     */
    private static final Comparator<Reminder> COMPARATOR_DATE = new Comparator<Reminder>() {
        public int compare(Reminder lhs, Reminder rhs) {
            String timeLHS = DateFormat.format("kk:mm", lhs.getDate()).toString();
            String timeRHS = DateFormat.format("kk:mm", rhs.getDate()).toString();
            return timeLHS.compareTo(timeRHS);
        }
    };

}

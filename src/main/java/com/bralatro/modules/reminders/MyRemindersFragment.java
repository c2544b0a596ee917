/*
 * Reminder list screen that merges medicine reminders from the database with reminders read from
 * the calendar into a single adapter. Tapping a row opens the editor for that row's type and id,
 * and the add button opens the creation screen. The list is reloaded in onResume, so changes made
 * on either screen show up when the user comes back.
 */
package com.bralatro.modules.reminders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.ServierFragment;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;
import com.bralatro.utils.ServierTextView;

import java.util.ArrayList;

/**
 * My Reminders screen.
 * 
 */


@EFragment(resName="fragment_my_reminders")
public class MyRemindersFragment extends ServierFragment implements AdapterView.OnItemClickListener {

	/**
	 * The two request codes are distinct, so a result can be traced to either the add screen or
	 * the edit screen.
	 */
	private static final int REQUEST_CODE_ADD_REMINDER = 1;
	private static final int REQUEST_CODE_EDIT_REMINDER = 2;

	@ViewById
	ImageView mAddReminderImageView;
	@ViewById
	ListView mReminderListView;
	@ViewById
	ServierTextView mEmpty;

	@Bean
	ReminderAdapter mAdapter;
	
	@AfterViews
	void afterView() {
		ArrayList<Reminder> reminderArrayList = new ArrayList<Reminder>();
		// Database medicine reminders come first and calendar reminders follow, and list positions
		// follow this order. Calendar reminders are added only while an activity is attached.
		reminderArrayList.addAll(DatabaseManager.getInstance().getAllMedicineReminders());
		if(getSherlockActivity() != null) {
			reminderArrayList.addAll(CalendarHelper.getAllReminder(getSherlockActivity()));
		}
		
		mAdapter.setReminders(reminderArrayList);
		// The empty label is shown instead of the list whenever the adapter has no rows.
		mReminderListView.setEmptyView(mEmpty);
		mReminderListView.setAdapter(mAdapter);
		mReminderListView.setOnItemClickListener(this);

		mAddReminderImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start activity to add a reminder
				if(getSherlockActivity() != null) {
					Intent intent = new Intent(getSherlockActivity(), AddReminderActivity_.class);
					startActivityForResult(intent, REQUEST_CODE_ADD_REMINDER);
				}
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		
		if(getSherlockActivity() != null) {
			ArrayList<Reminder> reminderArrayList = new ArrayList<Reminder>();
			reminderArrayList.addAll(DatabaseManager.getInstance().getAllMedicineReminders());
			// setReminders replaces the whole list and clears any row left in option mode.
			reminderArrayList.addAll(CalendarHelper.getAllReminder(getSherlockActivity()));
			mAdapter.setReminders(reminderArrayList);
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(getSherlockActivity() != null) {
			Intent intent = new Intent(getSherlockActivity(), EditReminderActivity_.class);
			// The editor receives both the type and the id, since an id alone does not say whether
			// the reminder lives in the database or in the calendar.
			intent.putExtra(Constants.EXTRA_REMINDER_TYPE, mAdapter.getItem(position).getType());
			intent.putExtra(Constants.EXTRA_REMINDER_ID, mAdapter.getItem(position).getId());
			startActivityForResult(intent, REQUEST_CODE_EDIT_REMINDER);
		}
	}

}

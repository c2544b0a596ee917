/*
 * Adapter for the merged reminder list that also tracks which single row, if any, is showing its
 * options bar. Rows call back into the adapter to toggle option mode and to ask for deletion. A
 * confirmed deletion first removes the reminder's alarm or calendar event according to its type,
 * then drops the row and refreshes the list.
 */
package com.bralatro.modules.reminders;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.AlarmHelper;
import com.bralatro.utils.AlertDialogFragment;
import com.bralatro.utils.CalendarHelper;

import java.util.ArrayList;

/**
 * 
 * Adapter providing the items of the reminder list.
 * 
 *
 */

@EBean
public class ReminderAdapter extends BaseAdapter implements ReminderListItem.ReminderListener {
    
    ArrayList<Reminder> mReminders = new ArrayList<Reminder>();
    /**
     * The position of the one row in option mode, or -1 when no row is in option mode. It is reset
     * whenever the list changes.
     */
    int mOptionReminderPosition = -1;
    
    @RootContext
    Context mContext;
    
    public ArrayList<Reminder> getReminders() {
        // Returns the adapter's own list object, so changes made to it bypass
        // notifyDataSetChanged.
        return mReminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        // The elements are copied into the adapter's list, so the list the caller passed in is not
        // kept.
        mReminders.clear();
        mReminders.addAll(reminders);
        mOptionReminderPosition = -1;
        notifyDataSetChanged();
    }
    
    public void removeItem(int position) {
        // An out-of-range position or a missing context makes this do nothing.
        if(mContext != null && position >= 0 && position < getCount()) {
            
            Reminder reminder = getItem(position);
            switch (reminder.getType()) {
                case Medicines:
                    // Medicine reminders have an alarm to cancel. Every other type is an event in
                    // the calendar, deleted by id.
                    AlarmHelper.getInstance(mContext).removeAlarm(mContext, (MedicineReminder) reminder);
                    break;
    
                default:
                    CalendarHelper.deleteEvent(mContext, reminder.getId());
                    break;
            }
            
            mReminders.remove(position);
            mOptionReminderPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mReminders.size();
    }

    @Override
    public Reminder getItem(int position) {
        // Returns null for any position outside the list instead of throwing.
        return (position >= 0  && position < mReminders.size()) ? mReminders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ReminderListItem reminderListItem = null;
    	
    	if(convertView == null) {
    	    reminderListItem = ReminderListItem_.build(mContext);
    	} else {
    	    // Recycled rows are reused and rebound, so every piece of row state must be set in
    	    // bind.
    	    reminderListItem = (ReminderListItem) convertView;
    	}
    	
    	reminderListItem.bind(getItem(position), position, this, mOptionReminderPosition == position);
        
        return reminderListItem;
    }

    @Override
    public boolean onToggleOptionMode(int position) {
        boolean displayOptionMode = false;
        // Tapping the open row again closes it. Tapping another row moves option mode to that row,
        // so at most one row is open. For example, with row 2 open, toggling 2 returns false and
        // leaves no row open, while toggling 4 opens 4 and returns true.
        if(position == mOptionReminderPosition) {
            mOptionReminderPosition = -1;
        } else {
            mOptionReminderPosition = position;
            displayOptionMode = true;
        }
        notifyDataSetChanged();
        return displayOptionMode;
    }

    @Override
    public void onDelete(final int position) {
        // A fragment activity is needed to show the dialog. With any other context nothing
        // happens.
        if(mContext instanceof SherlockFragmentActivity) {
            final Reminder reminder = getItem(position);
            
            String message = mContext.getString(R.string.edit_reminders_delete_confirmation_message);
            // Doctor and prescription reminders get their own confirmation text. Every other type
            // uses the default text.
            if(reminder.getType() == Reminder.Type.Doctor) {
                message = mContext.getString(R.string.edit_reminders_doctor_delete_confirmation_message);
            } else if(reminder.getType() == Reminder.Type.Prescription) {
                message = mContext.getString(R.string.edit_reminders_prescription_delete_confirmation_message);
            }
            
            
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                    "", 
                    message, 
                    mContext.getString(R.string.global_no),
                    mContext.getString(R.string.global_yes),
                    new AlertDialogFragment.AlertDialogFragmentTwoClickListener() {
                        
                        @Override
                        public void onPositiveButton() {
                            removeItem(position);
                        }
                        
                        @Override
                        public void onNegativeButton() {
                            // Declining calls the toggle for this row, which closes its options
                            // bar when that row is the open one.
                            onToggleOptionMode(position);
                        }
                    });
            alertDialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "");
        }
    }

}

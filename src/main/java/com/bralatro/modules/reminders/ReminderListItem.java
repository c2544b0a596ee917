/*
 * Shows one reminder as a list row that switches between a data view (type, date, text) and an
 * options view with edit, cancel and delete controls. bind stores the reminder, its list position
 * and a listener, then fills the texts by reminder type. The click handlers pass the stored
 * position back to the listener, which decides whether options are shown and handles deletion.
 * bind must run before any click, since the handlers use the listener it stores.
 */
package com.bralatro.modules.reminders;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.ServierTextView;

@EViewGroup(resName="list_item_reminder")
public class ReminderListItem extends RelativeLayout {
	
	/**
	 * These view fields are assigned by ReminderListItem_ after it inflates the layout.
	 */
	@ViewById
	ServierTextView mReminderText, mReminderDate, mReminderType;
	@ViewById
	LinearLayout mReminderDataLayout;
	@ViewById
	LinearLayout mReminderOption;
	Reminder mReminder;
	/**
	 * Holds -1 until bind is called.
	 */
	int mPosition = -1;
	ReminderListener mReminderListener = null;

    public ReminderListItem(Context context) {
        super(context);
    }
    
    /**
     * setup view values
     * @param reminder the reminder
     * @param position the position in the list
     * @param listener the listener for the events
     * @param optionDisplay true to show the options instead of the data
    */
    public void bind(Reminder reminder, int position, ReminderListener listener, boolean optionDisplay) {
    	
    	Context context = getContext();
    	
    	mReminder = reminder;
    	mPosition = position;
    	mReminderListener = listener;
    	
    	// Both visibilities are set on every bind, so a row that showed options earlier returns to
    	// data mode when bound with false.
    	if (optionDisplay)	{
    		mReminderDataLayout.setVisibility(View.GONE);
    		mReminderOption.setVisibility(View.VISIBLE);
    	}	else	{
    		mReminderDataLayout.setVisibility(View.VISIBLE);
    		mReminderOption.setVisibility(View.GONE);
    	}
    	
    	if(context!=null) {
    		// getType().mStringId supplies the label resource for the type.
    		mReminderType.setText(context.getString(mReminder.getType().mStringId));
    		initViewConsiderType(context);
    	}
    }
    
    /**
     * Doctor and Prescription use day_hour_date_formatter and the CalendarReminder name, while
     * Medicines uses time_date_formatter and the MedicineReminder medicines. The casts assume the
     * concrete class matches the type.
     */
    void initViewConsiderType(Context context)	{
    	StringBuilder dateSb = new StringBuilder();
    	StringBuilder textSb = new StringBuilder();
    	
    	switch (mReminder.getType()) {
		case Doctor:
			dateSb.append(DateFormat.format(context.getString(R.string.day_hour_date_formatter), mReminder.getDate()));
    		textSb.append(((CalendarReminder)mReminder).getName());
			break;
		case Medicines:
			dateSb.append(DateFormat.format(context.getString(R.string.time_date_formatter), mReminder.getDate()));
			textSb.append(((MedicineReminder)mReminder).getMedicines());
			break;
		case Prescription:
			dateSb.append(DateFormat.format(context.getString(R.string.day_hour_date_formatter), mReminder.getDate()));
    		textSb.append(((CalendarReminder)mReminder).getName());
			break;
		// Any other type leaves both builders empty, so the date and text views are cleared.
		default:
			break;
		}
    	
    	mReminderDate.setText(dateSb);
		mReminderText.setText(textSb);
    }
    
    @Click(resName={"edit", "cancel"})
    void toggleOptionMode()	{
    	// The listener returns the new mode for this position; true shows the options and hides
    	// the data.
    	boolean displayOption = mReminderListener.onToggleOptionMode(mPosition);
    	mReminderDataLayout.setVisibility(displayOption ? View.GONE : View.VISIBLE);
    	mReminderOption.setVisibility(displayOption ? View.VISIBLE : View.GONE);
    }
    
    @Click(resName="delete")
    void deleteClicked() {
    	mReminderListener.onDelete(mPosition);
    }
    
    public interface ReminderListener {
		void onDelete(int position);
		boolean onToggleOptionMode(int position);
	}
}

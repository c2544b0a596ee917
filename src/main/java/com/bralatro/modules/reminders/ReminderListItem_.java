/*
 * Concrete row class that inflates list_item_reminder into itself, assigns the view fields
 * declared in ReminderListItem, and attaches the click handlers for delete, edit and cancel.
 * Instances are made through build, which triggers inflation at once.
 */
package com.bralatro.modules.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

public final class ReminderListItem_
    extends ReminderListItem
{

    private Context context_;
    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean mAlreadyInflated_ = false;

    public ReminderListItem_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        // This runs only after inflation, because findViewById searches the children just added.
        mReminderOption = ((LinearLayout) findViewById(R.id.mReminderOption));
        mReminderText = ((ServierTextView) findViewById(R.id.mReminderText));
        mReminderDate = ((ServierTextView) findViewById(R.id.mReminderDate));
        mReminderDataLayout = ((LinearLayout) findViewById(R.id.mReminderDataLayout));
        mReminderType = ((ServierTextView) findViewById(R.id.mReminderType));
        {
            View view = findViewById(R.id.delete);
            // A layout without this id simply gets no delete handler instead of failing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        deleteClicked();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.edit);
            // Edit and cancel both call toggleOptionMode; the listener decides which way the row
            // switches.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        toggleOptionMode();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        toggleOptionMode();
                    }

                });
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflating with this as root adds the layout's views as children of this row.
            inflate(getContext(), R.layout.list_item_reminder, this);
            afterSetContentView_();
        }
        // The superclass call happens on every invocation, including repeats where inflation is
        // skipped.
        super.onFinishInflate();
    }

    public static ReminderListItem build(Context context) {
        ReminderListItem_ instance = new ReminderListItem_(context);
        // A row created in code is never inflated from XML, so onFinishInflate is called here to
        // build its children before use.
        instance.onFinishInflate();
        return instance;
    }

}

/*
 * Subclass of HomeReminderItem that inflates home_reminder_item into itself, assigns the three
 * text views and sends clicks on mHomeReminderItem to itemClicked. build constructs the row and
 * calls onFinishInflate directly, so the row is ready for bind as soon as build returns.
 */
package com.bralatro.modules.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Subclass that inflates the row and wires its views and click. Create rows through build().
 */
public final class HomeReminderItem_
    extends HomeReminderItem
{

    private Context context_;
    /**
     * Guards against inflating twice: build calls onFinishInflate itself, and the framework may
     * call it again.
     */
    private boolean mAlreadyInflated_ = false;

    public HomeReminderItem_(Context context) {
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
        mReminderTime = ((ServierTextView) findViewById(R.id.mReminderTime));
        mReminderType = ((ServierTextView) findViewById(R.id.mReminderType));
        mReminderText = ((ServierTextView) findViewById(R.id.mReminderText));
        {
            View view = findViewById(R.id.mHomeReminderItem);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        itemClicked();
                    }

                });
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Children are added to this LinearLayout itself, so findViewById below searches the
            // newly inflated content.
            inflate(getContext(), R.layout.home_reminder_item, this);
            afterSetContentView_();
        }
        // super.onFinishInflate runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    public static HomeReminderItem build(Context context) {
        HomeReminderItem_ instance = new HomeReminderItem_(context);
        // Called by hand because a row created in code is never inflated from XML, so the
        // framework wouldn't call it.
        instance.onFinishInflate();
        return instance;
    }

}

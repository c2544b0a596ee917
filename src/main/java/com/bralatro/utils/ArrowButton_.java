/*
 * Inflates the view_arrow_button layout into ArrowButton, binds mContentView from it and then runs
 * afterView. This happens in onFinishInflate, either after the framework inflates the XML or when
 * a build method calls it on a new instance.
 */
package com.bralatro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralatro.R;

public final class ArrowButton_
    extends ArrowButton
{

    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public ArrowButton_(Context context) {
        super(context);
        init_();
    }

    public ArrowButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        // The view must be bound first, because afterView writes the stored text and style into
        // it.
        mContentView = ((TextView) findViewById(R.id.mContentView));
        afterView();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated and added a second time if onFinishInflate
        // runs again.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_arrow_button, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static ArrowButton build(Context context) {
        ArrowButton_ instance = new ArrowButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ArrowButton build(Context context, AttributeSet attrs) {
        ArrowButton_ instance = new ArrowButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}

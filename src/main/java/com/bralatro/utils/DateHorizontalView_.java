/*
 * Does the binding that DateHorizontalView declares by annotation: on its first onFinishInflate it
 * inflates view_date_horizontal into itself, looks up the three text views by id, then calls
 * afterViews to draw the date. mAlreadyInflated_ limits this to one pass, and build creates an
 * instance in code and forces that pass.
 */
package com.bralatro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralatro.R;

public final class DateHorizontalView_ extends DateHorizontalView {
	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public DateHorizontalView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity _activity = (Activity) context_;
		}
	}

	/**
	 * The fields must be assigned before afterViews, since refreshView writes to all three text
	 * views.
	 */
	private void afterSetContentView_() {
		mDateSecondTextView = (TextView) findViewById(R.id.mDateSecondTextView);
		mDateFirstTextView = (TextView) findViewById(R.id.mDateFirstTextView);
		mDateThirdTextView = (TextView) findViewById(R.id.mDateThirdTextView);
		afterViews();
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.view_date_horizontal, this);
			afterSetContentView_();
		}
		// The parent's onFinishInflate still runs on every call, even when inflation is skipped.
		super.onFinishInflate();
	}

	public static DateHorizontalView build(Context context, AttributeSet attrs) {
		DateHorizontalView_ instance = new DateHorizontalView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}

package com.bralatro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used in layouts and list rows like a TextView.
 */
public class ServierTextView extends TextView {

	public ServierTextView(Context context) {
		super(context);
	}

	public ServierTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServierTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

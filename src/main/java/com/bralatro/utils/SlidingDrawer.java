package com.bralatro.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Home menu drawer: the framework's SlidingDrawer (handle, content, open and close listeners)
 * under the app's own name, so the layouts and listeners use com.bralatro.utils.SlidingDrawer.
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

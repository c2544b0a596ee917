/*
 * Shows one date as a horizontal row of three text views, each filled with pieces of one formatted
 * string. The date defaults to the moment the view is constructed; setDate replaces it and
 * redraws, and afterViews draws once the text views are bound. refreshView formats with the
 * date_horizontal_formatter resource, splits on spaces, and places the pieces differently
 * depending on the is_version_france flag.
 */
package com.bralatro.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;

import java.util.Calendar;

@EViewGroup(resName = "view_date_horizontal")
public class DateHorizontalView extends LinearLayout {

	/**
	 * The date shown, in milliseconds since the epoch.
	 */
	private long mDate;

	@ViewById
	TextView mDateFirstTextView;

	@ViewById
	TextView mDateSecondTextView;

	@ViewById
	TextView mDateThirdTextView;

	public DateHorizontalView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDate = Calendar.getInstance().getTimeInMillis();
	}

	@AfterViews
	void afterViews() {
		refreshView();
	}

	/**
	 * Refresh the view with the date
	 * 
	 * @param date
	 *            (in milliseconds)
	 */
	public void setDate(final long date) {
		mDate = date;
		refreshView();
	}

	private void refreshView() {
		// The formatted string must split into at least four space-separated tokens, since indexes
		// 0 to 3 are read.
		final String[] dateTab = DateFormat.format(
				getContext().getString(R.string.date_horizontal_formatter),
				mDate).toString().split(" ");
		mDateFirstTextView.setText(dateTab[0]);

		// With tokens a, b, c, d: this branch shows "B" in the third view and "C d" in the second,
		// capitalising only the first letter; the other branch shows "b d" and "c".
		if (getContext().getResources().getBoolean(R.bool.is_version_france)) {
			String temp = dateTab[1];
			temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
			mDateThirdTextView.setText(temp);
			temp = dateTab[2];
			temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
			mDateSecondTextView.setText(temp + " " + dateTab[3]);
		} else {
			mDateThirdTextView.setText(dateTab[1] + " " + dateTab[3]);
			mDateSecondTextView.setText(dateTab[2]);
		}
	}

}

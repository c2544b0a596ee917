/*
 * Shows one date as a vertical stack of three text views. refreshView formats the date with the
 * date_formatter resource, splits the result on spaces, and puts the first three tokens into the
 * views, upper-casing the second and third. The date defaults to construction time; setDate
 * replaces it and redraws, and afterViews draws once the views are bound.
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

@EViewGroup(resName = "view_date")
public class DateView extends LinearLayout {

	private long mDate;

	@ViewById
	TextView mDateFirstTextView;

	@ViewById
	TextView mDateSecondTextView;

	@ViewById
	TextView mDateThirdTextView;

	public DateView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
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
		// Skipped in the layout editor preview, where nothing is drawn.
		if (!isInEditMode()) {
			// The formatted string must split into at least three space-separated tokens, since
			// indexes 0 to 2 are read.
			final String[] dateTab = DateFormat.format(
					getContext().getString(R.string.date_formatter), mDate)
					.toString().split(" ");
			mDateFirstTextView.setText(dateTab[0]);
			mDateSecondTextView.setText(dateTab[1].toUpperCase());
			mDateThirdTextView.setText(dateTab[2].toUpperCase());
		}
	}

}

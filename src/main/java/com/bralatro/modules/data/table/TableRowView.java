/*
 * Shows one sample as a horizontal row: the weekday, a short date, and the systolic and diastolic
 * values. The whole row switches to white text on the no_data colour when a value is missing.
 * setContent formats the date fields first. It then sets the two values through getStringValue,
 * which updates noData as a side effect, and only after that chooses colours from noData.
 */
package com.bralatro.modules.data.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.MeasureSample;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@EViewGroup(R.layout.view_table_row)
public class TableRowView extends LinearLayout {

	@ViewById TextView mRowDateTextView;
	@ViewById TextView mRowDayTextView;
	@ViewById TextView mRowSystolicValueTextView;
	@ViewById TextView mRowDiastolicValueTextView;

	/**
	 * Only the last getStringValue call sets this flag, and that call is for the diastolic value.
	 * A missing systolic value alone therefore still gives the normal colours.
	 */
	private boolean noData = false;

	public TableRowView(Context context, AttributeSet attrs)  {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setContent(MeasureSample sample){
		// "EEEE" gives the full weekday name in the default locale. The next lines treat getDate
		// as epoch milliseconds and upper-case the first letter, so "monday" becomes "Monday".
		SimpleDateFormat dayformatter = new SimpleDateFormat("EEEE");
		String day = dayformatter.format(new Date(sample.getDate()));
		day = day.substring(0, 1).toUpperCase() + day.substring(1);
		mRowDayTextView.setText(day);

        // The short date style follows the device locale, so both the field order and the
        // separators vary.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
		mRowDateTextView.setText(formatter.format(new Date(sample.getDate())));
		mRowSystolicValueTextView.setText(getStringValue(sample.getSysValue()));
		mRowDiastolicValueTextView.setText(getStringValue(sample.getDiaValue()));

		if(noData){
			setBackgroundColor(getResources().getColor(R.color.no_data));

			mRowDayTextView.setTextColor(getResources().getColor(R.color.white));
			mRowDateTextView.setTextColor(getResources().getColor(R.color.white));
			mRowDiastolicValueTextView.setTextColor(getResources().getColor(R.color.white));
			mRowSystolicValueTextView.setTextColor(getResources().getColor(R.color.white));
		}
		else {
			setBackgroundColor(Color.TRANSPARENT);

			mRowDayTextView.setTextColor(getResources().getColor(R.color.grey));
			mRowDateTextView.setTextColor(getResources().getColor(R.color.grey));
			mRowDiastolicValueTextView.setTextColor(getResources().getColor(R.color.green));
			mRowSystolicValueTextView.setTextColor(getResources().getColor(R.color.blue));
		}
	}

	private String getStringValue(double value){
		String result = "";
		// -1 marks a missing value and shows the not-available string. Any other value goes
		// through String.valueOf, so 120 is shown as "120.0".
		if(value == -1) {
			noData = true;
			result = getResources().getString(R.string.global_not_available);
		}
		else {
			noData = false;
			result = String.valueOf(value);
		}
		return result;
	}
}

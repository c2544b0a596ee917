/*
 * Shows today's morning and evening blood pressure values and opens the add-measure screen for
 * either period. getLastMeasure runs on a background thread, reads the two samples from the
 * database and passes them to showMeasure, which runs on the UI thread. Loading happens after view
 * injection and again on every resume, so the first display may load twice. showValues goes
 * through the host HomeActivity to open the full data view.
 */
package com.bralatro.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierFragment;
import com.bralatro.modules.data.MeasureAddActivity_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.Constants;

import java.util.Date;

@EFragment(R.layout.fragment_home_measure)
public class HomeMeasureFragment extends ServierFragment {

    @ViewById TextView mMorningSystolicValueTextView;
    @ViewById TextView mMorningDiastolicValueTextView;
    @ViewById TextView mEveningSystolicValueTextView;
    @ViewById TextView mEveningDiastolicValueTextView;

	/**
	 * Set in onAttach. showValues depends on it being a HomeActivity.
	 */
	HomeActivity mHomeActivity;

    @AfterViews
    void afterView() {
    	getLastMeasure();
    }

	@Override
	public void onResume() {
		super.onResume();
		getLastMeasure();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// If the host activity is not a HomeActivity, the cast fails and a ClassCastException
			// is thrown with the class name added.
			mHomeActivity = (HomeActivity) getActivity();
		}catch(ClassCastException e) {
			throw new ClassCastException(getClass().getSimpleName() + "should extends servier activity");
		}
	}

    @Background
    void getLastMeasure(){
    	DatabaseManager dbManager = DatabaseManager.getInstance();
    	// Both lookups use the current time. true is passed for the morning sample and false for
    	// the evening sample, and either sample may come back null.
    	MeasureSample measureMorning = dbManager.getMeasureSample(new Date().getTime(), true);
    	MeasureSample measureEvening = dbManager.getMeasureSample(new Date().getTime(), false);

    	showMeasure(measureMorning, measureEvening);
    }

    @UiThread
    void showMeasure(MeasureSample morningSample, MeasureSample eveningSample) {
        mMorningSystolicValueTextView.setText(formatDouble(morningSample, true));
    	mMorningDiastolicValueTextView.setText(formatDouble(morningSample, false));
        mEveningSystolicValueTextView.setText(formatDouble(eveningSample, true));
    	mEveningDiastolicValueTextView.setText(formatDouble(eveningSample, false));
    }

    /**
     * Both a null sample and a value of -1 give the not-available string. Otherwise "%6.0f" rounds
     * to no decimals and pads to six characters, so 128.4 becomes "   128" followed by the unit.
     */
    private String formatDouble(final MeasureSample currentSample, boolean isSystolic) {
        String formatedString;
        if(currentSample == null)
            formatedString = getString(R.string.global_not_available);
        else {
            double value = isSystolic ? currentSample.getSysValue() : currentSample.getDiaValue();

            if(value == -1) {
                formatedString = getString(R.string.global_not_available);
            }
            else {
                String stringFormat = "%6.0f " + getString(R.string.global_unit);
                formatedString = String.format(stringFormat, value);
            }
        }

        return formatedString;
    }

    @Click(R.id.mAddMeasureButton)
	public void showAddMeasure() {
    	// Opens the add screen with no extras.
    	Intent intent = new Intent(getActivity(), MeasureAddActivity_.class);
        startActivity(intent);
	}

    /**
     * Sends no period extra. Only the evening entry sets Constants.EXTRA_PERIOD to false.
     */
    @Click(R.id.mMorningLinearLayout)
    public void addMorningMeasure(){
        Intent intent = new Intent(getActivity(), MeasureAddActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.mEveningLinearLayout)
    public void addEveningMeasure(){
        Intent intent = new Intent(getActivity(), MeasureAddActivity_.class);
        // A false EXTRA_PERIOD marks the new measure as an evening one.
        intent.putExtra(Constants.EXTRA_PERIOD, false);
        startActivity(intent);
    }

	@Click(R.id.mShowValuesButton)
	public void showValues() {
		// Delegates to the host activity, which swaps in the blood data fragment.
		mHomeActivity.switchToDataShowFragment();
	}
}

/*
 * Shows a user's readings as pages of weeks in a pager, with the start and end dates of the
 * visible week above it. The week start in mStartPeriodCalendar is the shared state. Paging shifts
 * it by seven days per page, the period picker result replaces it, and refreshAdapter rebuilds the
 * adapter range around it and recenters the pager. The radio groups switch the adapter between
 * morning and evening and between graph and table. Buttons open the add screen, the period picker
 * and the send screen.
 */
package com.bralatro.modules.data;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierFragment;
import com.bralatro.modules.data.send.MeasureSendActivity_;
import com.bralatro.utils.Constants;
import com.bralatro.utils.DateHorizontalView;

import java.util.Calendar;

@EFragment(resName = "fragment_data_show")
public class MeasureShowFragment extends ServierFragment {

    @ViewById
    LinearLayout mTableTitleLayout;
    @ViewById
    LinearLayout mPagerLayout;
    @ViewById
    View mPagerMarginView;
    @ViewById
    DirectionalViewPager mTableViewPager;
    @ViewById
    DateHorizontalView mStartDateView;
    @ViewById
    DateHorizontalView mEndDateView;
    @ViewById
    RadioGroup mPeriodRadioGroup;
    @ViewById
    RadioButton mMorningRadioButton;
    @ViewById
    RadioButton mEveningRadioButton;
    /**
     * Saved and restored with the fragment's instance state, so it is null only on a first
     * creation; it is then set to the Monday of the current week.
     */
    @InstanceState
    Calendar mStartPeriodCalendar;
    @ViewById
    RadioGroup mViewModeRadioGroup;
    @ViewById
    ImageButton mSendDataImageButton;
    @ViewById
    RadioButton mGraphModeRadioButton;
    @ViewById
    RadioButton mTableModeRadioButton;
    private MeasureFragmentAdapter mAdapter;
    private int mLastindex;
    private boolean mIsGraphVisible = true;
    private static final int PERIOD_CODE = 42;

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @AfterViews
    void afterView() {
        if (getResources().getBoolean(R.bool.is_version_france)) {
            mSendDataImageButton.setVisibility(View.GONE);
        }
        if (mStartPeriodCalendar == null) {
            // init dates
            mStartPeriodCalendar = Calendar.getInstance();
            mStartPeriodCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            refreshPeriod();
        }

        // The adapter receives a copy, so the paging updates made to mStartPeriodCalendar do not
        // move the adapter's base week.
        mAdapter = new MeasureFragmentAdapter(getChildFragmentManager(), (Calendar) mStartPeriodCalendar.clone());
        mPeriodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changePeriod();
            }
        });
        mViewModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeView();
            }
        });

        initViewPager();

    }

    /**
     * Sets up the pager and moves the displayed week along with the page.
     */
    private void initViewPager() {
        mTableViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
        mTableViewPager.setAdapter(mAdapter);
        // Paging starts on the start week, and mLastindex records that page for the offset
        // computed while scrolling.
        mLastindex = mAdapter.getCentralPosition();
        mTableViewPager.setCurrentItem(mLastindex, false);
        mTableViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                // The difference between the current index and the previous one, times seven days,
                // moves the displayed week; for example a move from index 4 to 3 subtracts seven
                // days.
                int i = index - mLastindex;
                mStartPeriodCalendar.add(Calendar.DAY_OF_YEAR, i * 7);
                refreshPeriod();
                mLastindex = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Click(resName = "mAddMeasureImageButton")
    void showAddMeasure() {
        final Intent addIntent = new Intent(getActivity(), MeasureAddActivity_.class);
        // The add screen opens on whichever period is currently checked here.
        addIntent.putExtra(Constants.EXTRA_PERIOD, mMorningRadioButton.isChecked());
        startActivity(addIntent);
    }

    @Click(resName = "mCalendarImageButton")
    void showPeriodPicker() {
        final Intent pickerIntent = new Intent(getActivity(), PeriodPickerActivity_.class);
        pickerIntent.putExtra(PeriodPickerActivity.EXTRA_DATE_START, mStartPeriodCalendar.getTimeInMillis());
        startActivityForResult(pickerIntent, PERIOD_CODE);
    }

    @Click(resName = "mSendDataImageButton")
    void showSendData() {
        final Intent sendIntent = new Intent(getActivity(), MeasureSendActivity_.class);
        startActivity(sendIntent);
    }

    /**
     * Shows the start and end dates of the current week.
     */
    private void refreshPeriod() {
        mStartDateView.setDate(mStartPeriodCalendar.getTimeInMillis());
        Calendar endPeriodCalendar = (Calendar) mStartPeriodCalendar.clone();
        endPeriodCalendar.add(Calendar.DAY_OF_YEAR, 7 - 1);
        mEndDateView.setDate(endPeriodCalendar.getTimeInMillis());
    }

    /**
     * Change period.
     */
    void changePeriod() {
        mAdapter.setIsMorning(mMorningRadioButton.isChecked());

    }

    /**
     * Switches between graph and table mode.
     */
    void changeView() {
        // Toggles a local flag rather than reading checkedId, so the flag has to start in step
        // with the checked button. The graph mode pages horizontally, and the table mode pages
        // vertically with its title row and margin visible.
        mIsGraphVisible = !mIsGraphVisible;
        mAdapter.setAdapterMode(mIsGraphVisible);
        mTableViewPager.setOrientation(mIsGraphVisible ? DirectionalViewPager.HORIZONTAL : DirectionalViewPager.VERTICAL);
        mTableTitleLayout.setVisibility(mIsGraphVisible ? View.GONE : View.VISIBLE);
        mPagerMarginView.setVisibility(mIsGraphVisible ? View.GONE : View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PERIOD_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                long startMillis = data.getLongExtra(PeriodPickerActivity.EXTRA_DATE_START, 0l);
                // A start of 0 is treated as no value, and the current week is kept.
                if (startMillis != 0l) {
                    mStartPeriodCalendar.setTimeInMillis(startMillis);
                    refreshAdapter();
                }
            }

        }
    }

    /**
     * Resets the adapter to the current start date and recenters the pager.
     */
    private void refreshAdapter() {
        // This runs on every resume, so new samples added from the add screen can widen the page
        // range; the adapter set up in afterView must already exist.
        mAdapter.setPeriod((Calendar) mStartPeriodCalendar.clone());
        mLastindex = mAdapter.getCentralPosition();
        mTableViewPager.setCurrentItem(mLastindex, false);
        refreshPeriod();
    }
}

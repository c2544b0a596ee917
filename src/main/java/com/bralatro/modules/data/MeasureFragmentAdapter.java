/*
 * Pager adapter holding one page per week, either graph or table, for the morning or evening
 * period. The page count is computed from the oldest stored sample up to the week containing
 * today, and the start week sits at mCentralPosition. Each page's start date is that week shifted
 * by whole weeks. Every setter calls notifyDataSetChanged, and getItemPosition makes the pager
 * rebuild all pages whenever this happens.
 */
package com.bralatro.modules.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bralatro.modules.data.graph.MeasureGraphFragment_;
import com.bralatro.modules.data.table.MeasureTableFragment_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.utils.DateHelper;

import java.util.Calendar;

public class MeasureFragmentAdapter extends FragmentStatePagerAdapter {
    private boolean mIsMorning = true;
    private Calendar mStartCalendar;
    /**
     * Number of pages: the start week itself plus the weeks before and after it, set by
     * calculateCount.
     */
    private long mCount = 1l;
    /**
     * Page index of the start week; pages with a lower index show earlier weeks.
     */
    private int mCentralPosition;
    private boolean mIsGraph = true;
    private Calendar mOldestDate;

    public MeasureFragmentAdapter(FragmentManager fm, Calendar startCalendar) {
        super(fm);
        mStartCalendar = startCalendar;
        calculateCount();
    }

    /**
     * @param isGraph
     */
    public void setAdapterMode(boolean isGraph) {
        mIsGraph = isGraph;
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int i) {

        MeasureFragment measureFragment;
        if (mIsGraph) {
            measureFragment = MeasureGraphFragment_.builder().build();
        } else {
            measureFragment = MeasureTableFragment_.builder().build();
        }
        Calendar c = (Calendar) mStartCalendar.clone();
        // Offset in days from the start week; with mCentralPosition 2, page 0 starts 14 days
        // before mStartCalendar and page 3 starts 7 days after it.
        c.add(Calendar.DAY_OF_YEAR, (i - mCentralPosition) * 7);

        measureFragment.setFragment(c.getTimeInMillis(), mIsMorning);
        return measureFragment;
    }

    /**
     * Calculates the count: weeks back to the oldest sample, the current week and weeks up to today.
     */
    private void calculateCount() {
        mCount = 1l;
        long oldest = DatabaseManager.getInstance().getOldestSampleDate();
        mOldestDate = Calendar.getInstance();
        // With no stored sample (-1), the oldest date stays at now.
        if (oldest != -1L) {
            mOldestDate.setTimeInMillis(oldest);
        }
        long oldestCount = DateHelper.daysBetween(mOldestDate.getTime(), mStartCalendar.getTime());
        Calendar lastDate = (Calendar) mStartCalendar.clone();
        lastDate.add(Calendar.DAY_OF_YEAR, 7 - 1);
        Calendar now = Calendar.getInstance();
        long todayCount = DateHelper.daysBetween(lastDate.getTime(), now.getTime());

        // Partial weeks round up: oldestCount 10 gives 1 + 1 = 2 weeks back, so the central
        // position is 2. With todayCount 0 no week is added forward and the count is 3.
        long weeksBack = oldestCount / 7 + ((oldestCount % 7 != 0)
            ? 1
            : 0);
        mCentralPosition = (int) weeksBack;
        mCount += weeksBack;
        long weeksForward = todayCount
            / 7
            + ((todayCount % 7 != 0) ? 1 : 0);
        mCount += weeksForward;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return (int) mCount;
    }

    /**
     * @return the centralPosition
     */
    public int getCentralPosition() {
        return mCentralPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE forces every page to be recreated on notifyDataSetChanged, which
        // is how mode, period and date changes reach pages already built.
        return POSITION_NONE;
    }

    /**
     * @param isMorning
     */
    public void setIsMorning(boolean isMorning) {
        mIsMorning = isMorning;
        notifyDataSetChanged();
    }

    public void setPeriod(Calendar startCalendar) {
        mStartCalendar = startCalendar;
        // The count is recomputed because a new start date moves the central position and the
        // range.
        calculateCount();
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return "test";
    }
}

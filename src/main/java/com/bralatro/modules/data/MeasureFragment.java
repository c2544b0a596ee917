/*
 * Base class for one week page of readings. The adapter calls setFragment with the week start and
 * period before the page is shown; every onResume then reloads that week's samples from
 * DatabaseManager in the background. Each subclass displays mData in refreshData on the UI thread.
 */
package com.bralatro.modules.data;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.bralatro.ServierFragment;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.DateHelper;

import java.util.List;

@EFragment
public abstract class MeasureFragment extends ServierFragment {

    protected List<MeasureSample> mData;
    protected long mStartDate;
    protected boolean mIsMorning;

    /**
     * @param date
     * @param isMorning
     */
    public void setFragment(long date, boolean isMorning) {
        // The start date goes through DateHelper.getDateWithoutTime before storing, and getData
        // queries with this value, so setFragment must run before the page resumes.
        mStartDate = DateHelper.getDateWithoutTime(date).getTimeInMillis();
        mIsMorning = isMorning;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Loads the week's samples in the background, then refreshes the view.
     */
    @Background
    protected void getData() {
        mData = DatabaseManager.getInstance().getWeekSample(mStartDate, mIsMorning);
        refreshData();
    }

    @UiThread
    protected abstract void refreshData();

}

/*
 * Fills a table of up to seven day rows from the measure samples held by the base class and styles
 * the footer from the last sample. createRows runs once the views are injected and puts the seven
 * row views into mRows in a fixed order. refreshData then walks mData in order and hands sample i
 * to row i, so createRows must have run before any refresh.
 */
package com.bralatro.modules.data.table;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.modules.data.MeasureFragment;
import com.bralatro.sqlcipher.model.MeasureSample;

import java.util.ArrayList;

@EFragment(R.layout.fragment_data_table)
public class MeasureTableFragment extends MeasureFragment {

    @ViewById TableRowView_ mFirstDayTableRowView;
    @ViewById TableRowView_ mSecondDayTableRowView;
    @ViewById TableRowView_ mThirdDayTableRowView;
    @ViewById TableRowView_ mFourthDayTableRowView;
    @ViewById TableRowView_ mFifthDayTableRowView;
    @ViewById TableRowView_ mSixthDayTableRowView;
    @ViewById TableRowView_ mSeventhDayTableRowView;

    @ViewById View mFooter;

    private ArrayList<TableRowView_> mRows;

    private void reinjectViewIfNeeded(View rowView, int resource){
        if (rowView == null) {
            getView().findViewById(resource);
        }
    }

    @AfterViews
    void createRows(){
        mRows = new ArrayList<TableRowView_>();

        reinjectViewIfNeeded(mFirstDayTableRowView, R.id.mFirstDayTableRowView);
        reinjectViewIfNeeded(mSecondDayTableRowView, R.id.mSecondDayTableRowView);
        reinjectViewIfNeeded(mThirdDayTableRowView, R.id.mThirdDayTableRowView);
        reinjectViewIfNeeded(mFourthDayTableRowView, R.id.mFourthDayTableRowView);
        reinjectViewIfNeeded(mFifthDayTableRowView, R.id.mFifthDayTableRowView);
        reinjectViewIfNeeded(mSixthDayTableRowView, R.id.mSixthDayTableRowView);
        reinjectViewIfNeeded(mSeventhDayTableRowView, R.id.mSeventhDayTableRowView);

        // The order of these adds decides the mapping: the first sample in mData goes to the
        // first-day row, the seventh to the seventh-day row.
        mRows.add(mFirstDayTableRowView);
        mRows.add(mSecondDayTableRowView);
        mRows.add(mThirdDayTableRowView);
        mRows.add(mFourthDayTableRowView);
        mRows.add(mFifthDayTableRowView);
        mRows.add(mSixthDayTableRowView);
        mRows.add(mSeventhDayTableRowView);
    }

    @Override
    protected void refreshData() {
        // mData may hold at most seven samples, because an eighth would make mRows.get(7) throw.
        // With fewer samples, the rows that are not reached keep their previous content.
        int i=0;
        MeasureSample lastSample = null;
        for(MeasureSample sample : mData){
            mRows.get(i).setContent(sample);
            i++;
            lastSample = sample;
        }

        // When mData is empty, lastSample stays null and the footer keeps its current background.
        if(lastSample != null)
            mFooter.setBackgroundResource(lastSample.isNotAvailable() ? R.drawable.background_table_end_nodata : R.drawable.background_table_end);
    }
}

/*
 * Shows measure data as a graph: each refreshData call builds a new MeasureGraphView from the
 * inherited mData and adds it to the mGraphView container.
 */
package com.bralatro.modules.data.graph;

import android.widget.FrameLayout;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.modules.data.MeasureFragment;

@EFragment(resName = "fragment_data_graph")
public class MeasureGraphFragment extends MeasureFragment {
    @ViewById FrameLayout mGraphView;

    @Override
    protected void refreshData() {
        MeasureGraphView graphView = new MeasureGraphView(getActivity());
        graphView.setData(mData);
        mGraphView.addView(graphView);
    }
}

/*
 * List screen of advice entries. A non-selectable header sits above the rows supplied by
 * AdviceAdapter. Tapping a row stores that advice and opens its detail screen, waiting for a
 * result. When the detail screen returns RESULT_OK for an advice with a link, the fragment does
 * one of two things. It either swaps the host activity's content to the blood-pressure screen or
 * the reminders list, or it starts the add-reminder activity.
 */
package com.bralatro.modules.advice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.MeasureShowFragment_;
import com.bralatro.modules.reminders.AddReminderActivity_;
import com.bralatro.modules.reminders.MyRemindersFragment_;

@EFragment(resName = "fragment_advices")
public class AdvicesFragment extends ListFragment {
    private static final int ADD_REMINDER_REQUEST_CODE = 1;
    public static final int REQUEST_CODE_ADVICE = 13;

    @Bean AdviceAdapter mAdapter;

    private Advice mClickedAdvice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advices, container, false);
    }

    /**
     * The header is added before the adapter is set, since ListView on older Android versions
     * rejects headers added after setAdapter; passing false makes the header unselectable.
     */
    @AfterViews
    void afterView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_advices, null, false);
        getListView().addHeaderView(headerView, null, false);
        setListAdapter(mAdapter);
    }

    @ItemClick
    void listItemClicked(Advice advice) {
        // Kept so the result callback knows which link to follow, because the result itself
        // carries no data.
        mClickedAdvice = advice;
        Intent intent = new Intent(getActivity(), AdviceActivity_.class);
        intent.putExtra(AdviceActivity.EXTRA_ADVICE, advice);
        startActivityForResult(intent, REQUEST_CODE_ADVICE);
    }

    @OnActivityResult(REQUEST_CODE_ADVICE)
    void onResult(int result) {
        // Going back from the detail screen gives RESULT_CANCELED and leaves this screen
        // unchanged; within the detail screen, only its link buttons set RESULT_OK.
        if (result == Activity.RESULT_OK && mClickedAdvice != null && mClickedAdvice.getLink() != Advice.AdviceLink.NONE) {
            Fragment fragment = null;
            String fragmentTag = null;
            // BLOOD_DIARY and REMINDER_DOCTOR each produce a fragment and a tag, which the host
            // activity swaps in after the switch; the host must therefore be a ServierActivity.
            switch (mClickedAdvice.getLink()) {
                case BLOOD_DIARY:
                    fragment = MeasureShowFragment_.builder().build();
                    fragmentTag = "Blood";
                    break;

                case REMINDER_DOCTOR:
                    fragment = MyRemindersFragment_.builder().build();
                    fragmentTag = "My reminder";
                    break;

                // Returns early because the add-reminder screen is a separate activity, not a
                // fragment that could be passed to switchFragment.
                case REMINDER:
                    Intent intent = new Intent(getActivity(), AddReminderActivity_.class);
                    startActivityForResult(intent, ADD_REMINDER_REQUEST_CODE);
                    return;
            }

            ((ServierActivity) getActivity()).switchFragment(fragment, fragmentTag);
        }
    }
}

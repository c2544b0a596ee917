/*
 * Subclass of MyRemindersFragment that fills its fields in two steps. The adapter is set before
 * super.onCreate, and the views are bound once onViewCreated runs, after which control passes to
 * afterView. Instances come from builder().build(), which attaches an empty argument Bundle.
 */
package com.bralatro.modules.reminders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Inflates fragment_my_reminders, makes the reminder adapter bean and binds the views before
 * afterView runs.
 */
public final class MyRemindersFragment_ extends MyRemindersFragment {

  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public MyRemindersFragment build() {
      MyRemindersFragment_ fragment_ = new MyRemindersFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public MyRemindersFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so the adapter already exists for anything the parent's
    // onCreate does.
    mAdapter = ReminderAdapter_.getInstance_(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mAddReminderImageView = ((ImageView) findViewById(R.id.mAddReminderImageView));
    mReminderListView = ((ListView) findViewById(R.id.mReminderListView));
    mEmpty = ((ServierTextView) findViewById(R.id.mEmpty));
    ((ReminderAdapter_) mAdapter).afterSetContentView_();
    // Runs last, after the three views and the adapter's own after-layout step, so afterView can
    // use all of them.
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The parent's onCreateView result is kept when it returns a view, and fragment_my_reminders
    // is inflated only on null. With attachToRoot false, the fragment manager adds the view to the
    // container itself.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_my_reminders, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterSetContentView_();
  }

  public View findViewById(int id) {
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }
}

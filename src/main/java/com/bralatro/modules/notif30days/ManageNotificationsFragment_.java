/*
 * Subclass of ManageNotificationsFragment that returns the parent's view or, when that is null,
 * the notification settings layout, and keeps that root. Once onViewCreated runs, it assigns
 * mNotif30DaysEnabled, sends history clicks to openNotifHistory and reinit clicks to
 * requestReinitNotifs, and calls afterView. builder().build() creates instances with an empty
 * arguments Bundle.
 */
package com.bralatro.modules.notif30days;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bralatro.R;

/**
 * Inflates fragment_manage_notifications, binds the check box and wires the history and restart
 * clicks, then runs afterView.
 */
public final class ManageNotificationsFragment_ extends ManageNotificationsFragment {

  /**
   * Set in onCreateView. findViewById returns null while it is unset.
   */
  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public ManageNotificationsFragment build() {
      ManageNotificationsFragment_ fragment_ = new ManageNotificationsFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public ManageNotificationsFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    // init_ is empty, so super.onCreate sees the fragment unchanged.
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    // The cast throws if the view with this id isn't a CheckBox. A missing view just leaves the
    // field null.
    mNotif30DaysEnabled = ((CheckBox) findViewById(R.id.mNotif30DaysEnabled));
    {
      View view = findViewById(R.id.mNotif30DaysHistory);
      // A view absent from the layout is skipped, leaving that action without a listener rather
      // than throwing.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ManageNotificationsFragment_.this.openNotifHistory();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mNotif30DaysReinit);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ManageNotificationsFragment_.this.requestReinitNotifs();
          }
        }
        );
      }
    }
    // Runs last, so the check box field and both listeners are in place when afterView executes.
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment manager attaches the returned view to container
      // itself.
      contentView_ = inflater.inflate(R.layout.fragment_manage_notifications, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding after super means contentView_ is already set, so lookups find the inflated views.
    afterSetContentView_();
  }

  public View findViewById(int id) {
    // Lookups search only the stored root, never the hosting activity.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }
}

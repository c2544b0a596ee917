/*
 * Subclass of HomeRemindersFragment that supplies the card layout when the parent's onCreateView
 * returns no view, and keeps that root for later lookups. Once onViewCreated runs, it assigns the
 * reminder layout and count views, hooks the add and show buttons to the parent's handlers, and
 * calls afterView. Instances come from builder().build().
 */
package com.bralatro.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Binds the card's views and buttons, then runs afterView.
 */
public final class HomeRemindersFragment_ extends HomeRemindersFragment {

  /**
   * Root returned by onCreateView; findViewById searches only under it.
   */
  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public HomeRemindersFragment build() {
      HomeRemindersFragment_ fragment_ = new HomeRemindersFragment_();
      // Nothing here adds to args_, so every fragment built this way carries an empty, non-null
      // Bundle.
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public HomeRemindersFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ runs before super.onCreate and does nothing in this class.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mHomeReminderLayout = ((LinearLayout) findViewById(R.id.mHomeReminderLayout));
    mReminderNumberTextView = ((ServierTextView) findViewById(R.id.mReminderNumberTextView));
    {
      View view = findViewById(R.id.add_reminder);
      // If the layout lacks this id, the button is left unwired instead of failing.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          public void onClick(View view) {
            addReminderClicked();
          }

        }
        );
      }
    }
    {
      View view = findViewById(R.id.show_reminders);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          public void onClick(View view) {
            showRemindersClicked();
          }

        }
        );
      }
    }
    // afterView runs only after both fields are assigned and both clicks wired, so it can use
    // them.
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The parent's view wins. The card layout is inflated only when the parent returns null, with
    // attachToRoot false so the fragment manager adds it to container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_home_reminders, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super, when contentView_ has already been set by onCreateView.
    afterSetContentView_();
  }

  public View findViewById(int id) {
    // Returns null until onCreateView has stored a root; the null checks above rely on this.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }
}

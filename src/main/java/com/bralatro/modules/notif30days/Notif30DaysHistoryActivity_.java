/*
 * Subclass of Notif30DaysHistoryActivity whose setContentView overloads each rerun the binding, so
 * the list, the empty view and afterViews follow any content change.
 */
package com.bralatro.modules.notif30days;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.bralatro.R;

/**
 * Sets activity__notifications_history as the content, binds the list and its empty view, then
 * runs afterViews.
 */
public final class Notif30DaysHistoryActivity_ extends Notif30DaysHistoryActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The layout is set after super.onCreate, so the parent's onCreate runs while mContentListView
    // and mListEmptyView are still null.
    setContentView(R.layout.activity__notifications_history);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mContentListView = ((ListView) findViewById(R.id.mContentListView));
    // Kept as a plain View, so the empty placeholder can be any widget type.
    mListEmptyView = findViewById(R.id.mListEmptyView);
    afterViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }

  @Override
  public void setContentView(View view, LayoutParams params) {
    super.setContentView(view, params);
    afterSetContentView_();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    afterSetContentView_();
  }
}

/*
 * Wires up MeasureTableFragment's views and moves its refresh and load work onto other threads.
 * onCreateView keeps the content view, inflating the table layout when the parent returns none.
 * onViewCreated then looks up each row and the footer in that view and calls createRows.
 * refreshData is posted to a Handler made with the fragment, and getData runs on a background
 * executor. FragmentBuilder_ creates instances carrying an argument bundle.
 */
package com.bralatro.modules.data.table;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bralatro.R;

public final class MeasureTableFragment_ extends MeasureTableFragment {

  private View contentView_;

  /**
   * The Handler is created together with the fragment, so it binds to the looper of the thread
   * that constructs the fragment. refreshData posts its work there.
   */
  private Handler handler_ = new Handler();

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    /**
     * Each build creates a new fragment that gets this builder's args_ bundle. Nothing in the
     * builder puts entries into it.
     */
    public MeasureTableFragment build() {
      MeasureTableFragment_ fragment_ = new MeasureTableFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public MeasureTableFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  /**
   * This must run after onCreateView, because findViewById reads contentView_. createRows comes
   * last so that all seven row fields are already set when it collects them.
   */
  private void afterSetContentView_() {
    mSecondDayTableRowView = ((TableRowView_) findViewById(R.id.mSecondDayTableRowView));
    mFirstDayTableRowView = ((TableRowView_) findViewById(R.id.mFirstDayTableRowView));
    mThirdDayTableRowView = ((TableRowView_) findViewById(R.id.mThirdDayTableRowView));
    mFooter = findViewById(R.id.mFooter);
    mSeventhDayTableRowView = ((TableRowView_) findViewById(R.id.mSeventhDayTableRowView));
    mFifthDayTableRowView = ((TableRowView_) findViewById(R.id.mFifthDayTableRowView));
    mFourthDayTableRowView = ((TableRowView_) findViewById(R.id.mFourthDayTableRowView));
    mSixthDayTableRowView = ((TableRowView_) findViewById(R.id.mSixthDayTableRowView));
    createRows();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // If the parent fragment supplies no view, the table layout is inflated with attach set to
    // false, because the framework adds the returned view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_data_table, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterSetContentView_();
  }

  public View findViewById(int id) {
    // Lookups are limited to this fragment's own content view. Before onCreateView has run, every
    // lookup returns null.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void refreshData() {
    // The parent's refreshData runs later on the Handler's thread, not inside this call. A
    // RuntimeException is logged and swallowed there, so the caller never sees it.
    handler_.post(new Runnable() {

      @Override
      public void run() {
          try {
              MeasureTableFragment_.super.refreshData();
          } catch (RuntimeException e) {
              Log.e("MeasureTableFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  @Override
  public void getData() {
    // The parent's getData body runs on a background thread. This call returns at once, and
    // runtime failures are only logged.
    BackgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
          try {
              MeasureTableFragment_.super.getData();
          } catch (RuntimeException e) {
              Log.e("MeasureTableFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }
}

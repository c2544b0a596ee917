package com.bralatro.modules.data.graph;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bralatro.R;

public final class MeasureGraphFragment_ extends MeasureGraphFragment {

  private View contentView_;

  /**
   * Bound to the looper of the thread that constructs the fragment, so refreshData runs there.
   */
  private Handler handler_ = new Handler();

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public MeasureGraphFragment build() {
      MeasureGraphFragment_ fragment_ = new MeasureGraphFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public MeasureGraphFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  /**
   * init_ runs before super.onCreate, so any setup it does is in place before the base class runs.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mGraphView = ((FrameLayout) findViewById(R.id.mGraphView));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the base class view if it gives one, and inflates the annotated layout only when it
    // returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_data_graph, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterSetContentView_();
  }

  /**
   * Returns null before onCreateView has stored the content view.
   */
  public View findViewById(int id) {
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * A RuntimeException in the base refresh is logged and dropped, not rethrown.
   */
  @Override
  public void refreshData() {
    handler_.post(new Runnable() {

      @Override
      public void run() {
          try {
              MeasureGraphFragment_.super.refreshData();
          } catch (RuntimeException e) {
              Log.e("MeasureGraphFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  /**
   * Loading runs off the calling thread, and its RuntimeException is only logged.
   */
  @Override
  public void getData() {
    BackgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
          try {
              MeasureGraphFragment_.super.getData();
          } catch (RuntimeException e) {
              Log.e("MeasureGraphFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }
}

package com.bralatro.modules.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.MeasureSample;

public final class HomeMeasureFragment_ extends HomeMeasureFragment {

  private View contentView_;
  private Handler handler_ = new Handler();

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public HomeMeasureFragment build() {
      HomeMeasureFragment_ fragment_ = new HomeMeasureFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public HomeMeasureFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mMorningSystolicValueTextView = ((TextView) findViewById(R.id.mMorningSystolicValueTextView));
    mMorningDiastolicValueTextView = ((TextView) findViewById(R.id.mMorningDiastolicValueTextView));
    mEveningSystolicValueTextView = ((TextView) findViewById(R.id.mEveningSystolicValueTextView));
    mEveningDiastolicValueTextView = ((TextView) findViewById(R.id.mEveningDiastolicValueTextView));
    {
      View view = findViewById(R.id.mAddMeasureButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            HomeMeasureFragment_.this.showAddMeasure();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mMorningLinearLayout);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            HomeMeasureFragment_.this.addMorningMeasure();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mEveningLinearLayout);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            HomeMeasureFragment_.this.addEveningMeasure();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mShowValuesButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            HomeMeasureFragment_.this.showValues();
          }
        }
        );
      }
    }
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_home_measure, container, false);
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

  @Override
  public void showMeasure(final MeasureSample morningSample, final MeasureSample eveningSample) {
    handler_.post(new Runnable() {

      @Override
      public void run() {
          try {
              HomeMeasureFragment_.super.showMeasure(morningSample, eveningSample);
          } catch (RuntimeException e) {
              Log.e("HomeMeasureFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }

  @Override
  public void getLastMeasure() {
    BackgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
          try {
              HomeMeasureFragment_.super.getLastMeasure();
          } catch (RuntimeException e) {
              Log.e("HomeMeasureFragment_", "A runtime exception was thrown while executing code in a runnable", e);
          }
      }
    }
    );
  }
}

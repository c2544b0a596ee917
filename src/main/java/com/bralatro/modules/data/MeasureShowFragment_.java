package com.bralatro.modules.data;

import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralatro.R;
import com.bralatro.utils.DateHorizontalView;

import java.util.Calendar;

public final class MeasureShowFragment_ extends MeasureShowFragment {

  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public MeasureShowFragment build() {
      MeasureShowFragment_ fragment_ = new MeasureShowFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public MeasureShowFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mTableTitleLayout = ((LinearLayout) findViewById(R.id.mTableTitleLayout));
    mPagerLayout = ((LinearLayout) findViewById(R.id.mPagerLayout));
    mPagerMarginView = findViewById(R.id.mPagerMarginView);
    mTableViewPager = ((DirectionalViewPager) findViewById(R.id.mTableViewPager));
    mStartDateView = ((DateHorizontalView) findViewById(R.id.mStartDateView));
    mEndDateView = ((DateHorizontalView) findViewById(R.id.mEndDateView));
    mPeriodRadioGroup = ((RadioGroup) findViewById(R.id.mPeriodRadioGroup));
    mMorningRadioButton = ((RadioButton) findViewById(R.id.mMorningRadioButton));
    mEveningRadioButton = ((RadioButton) findViewById(R.id.mEveningRadioButton));
    mViewModeRadioGroup = ((RadioGroup) findViewById(R.id.mViewModeRadioGroup));
    mSendDataImageButton = ((ImageButton) findViewById(R.id.mSendDataImageButton));
    mGraphModeRadioButton = ((RadioButton) findViewById(R.id.mGraphModeRadioButton));
    mTableModeRadioButton = ((RadioButton) findViewById(R.id.mTableModeRadioButton));
    {
      View view = findViewById(R.id.mAddMeasureImageButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            MeasureShowFragment_.this.showAddMeasure();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mCalendarImageButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            MeasureShowFragment_.this.showPeriodPicker();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mSendDataImageButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            MeasureShowFragment_.this.showSendData();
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
      contentView_ = inflater.inflate(R.layout.fragment_data_show, container, false);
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
  public void onSaveInstanceState(Bundle bundle_) {
    super.onSaveInstanceState(bundle_);
    bundle_.putSerializable("mStartPeriodCalendar", mStartPeriodCalendar);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    mStartPeriodCalendar = ((Calendar) savedInstanceState.getSerializable("mStartPeriodCalendar"));
  }
}

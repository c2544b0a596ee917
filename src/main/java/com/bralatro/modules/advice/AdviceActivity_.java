package com.bralatro.modules.advice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Reads the advice extra, sets activity_advice as the content, binds its views, then runs
 * afterViews.
 */
public final class AdviceActivity_ extends AdviceActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_advice);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  private void afterSetContentView_() {
    mLogoImageView = ((ImageView) findViewById(R.id.mLogoImageView));
    mTitleTextView = ((ServierTextView) findViewById(R.id.mTitleTextView));
    mContentTextView = ((ServierTextView) findViewById(R.id.mContentTextView));
    mBloodPressureButton = ((Button) findViewById(R.id.mBloodPressureButton));
    mRemindersButton = ((Button) findViewById(R.id.mRemindersButton));
    mRemindersDoctorButton = ((Button) findViewById(R.id.mRemindersDoctorButton));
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

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(EXTRA_ADVICE)) {
        try {
          mAdvice = ((Advice) extras_.get(EXTRA_ADVICE));
        } catch (ClassCastException e) {
          Log.e("AdviceActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }
}

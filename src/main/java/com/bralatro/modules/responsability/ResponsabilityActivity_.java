package com.bralatro.modules.responsability;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralatro.R;

/**
 * Inflates activity_responsability, binds the terms text and the box, then runs afterView. The
 * box and the continue button call savePreference(View) and showHome(View) through the layout's
 * android:onClick.
 */
public final class ResponsabilityActivity_ extends ResponsabilityActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_responsability);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mTermsTextView = ((TextView) findViewById(R.id.mTermsTextView));
    mDontShowRadioButton = ((CheckBox) findViewById(R.id.mDontShowRadioButton));
    afterView();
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

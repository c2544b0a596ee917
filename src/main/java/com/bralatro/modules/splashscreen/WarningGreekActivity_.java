/*
 * Subclass of WarningGreekActivity whose onCreate sets activity_warning_greek only after
 * super.onCreate. The parent's onCreate therefore runs while the three text fields are still null.
 */
package com.bralatro.modules.splashscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bralatro.R;

/**
 * Inflates activity_warning_greek, binds the three text views, then runs afterView. The layout's
 * button calls finish(View) by itself (android:onClick).
 */
public final class WarningGreekActivity_ extends WarningGreekActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_warning_greek);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mWarningGreekTitleView = ((TextView) findViewById(R.id.mWarningGreekTitleView));
    mWarningGreekTextView = ((TextView) findViewById(R.id.mWarningGreekTextView));
    mWarningGreekAddressTextView = ((TextView) findViewById(R.id.mWarningGreekAddressTextView));
    // Runs after all three fields are assigned; an id absent from the layout leaves its field null
    // here.
    afterView();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload binds again right after the framework sets the view, whichever form the caller
    // uses.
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

/*
 * Subclass of OthersTermsActivity that sets the terms layout after the parent's onCreate. Every
 * setContentView overload then assigns mContentTextView and calls afterView.
 */
package com.bralatro.modules.others;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bralatro.R;

/**
 * Sets activity_others_terms as the content, binds the text view, then runs afterView.
 */
public final class OthersTermsActivity_ extends OthersTermsActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the parent's onCreate sees mContentTextView as null.
    setContentView(R.layout.activity_others_terms);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mContentTextView = ((TextView) findViewById(R.id.mContentTextView));
    // Runs only once the text view is assigned, so afterView can write into it.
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

/*
 * Subclass of OthersReferencesActivity that sets the references layout after the parent's
 * onCreate. Its binding hook is empty, so nothing is looked up or wired.
 */
package com.bralatro.modules.others;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.bralatro.R;

/**
 * Sets activity_others_references as the content.
 */
public final class OthersReferencesActivity_ extends OthersReferencesActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Goes through the override below, which only calls the empty hook after setting the content.
    setContentView(R.layout.activity_others_references);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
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

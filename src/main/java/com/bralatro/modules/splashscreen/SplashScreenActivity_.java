package com.bralatro.modules.splashscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.bralatro.R;

/**
 * Inflates activity_splashscreen, binds the logo view, then runs afterView.
 */
public final class SplashScreenActivity_ extends SplashScreenActivity {

  /**
   * init_ runs before super.onCreate, and the layout is set after it, so the routing is posted
   * before the views are bound.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splashscreen);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mServierLogoImageView = ((ImageView) findViewById(R.id.mServierLogoImageView));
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

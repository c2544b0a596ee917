package com.bralatro.modules.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bralatro.R;
import com.bralatro.utils.SlidingDrawer;

/**
 * Inflates activity_home, binds the menu entries, the drawer and the overlay, wires the overlay
 * click, then runs afterView.
 */
public final class HomeActivity_ extends HomeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mHomeMenuTextView = ((TextView) findViewById(R.id.mHomeMenuTextView));
    mRemindersMenuTextView = ((TextView) findViewById(R.id.mRemindersMenuTextView));
    mBloodMenuTextView = ((TextView) findViewById(R.id.mBloodMenuTextView));
    mAdvicesMenuTextView = ((TextView) findViewById(R.id.mAdvicesMenuTextView));
    mOtherMenuTextView = ((TextView) findViewById(R.id.mOtherMenuTextView));
    mNotif30DaysMenuTextView = ((TextView) findViewById(R.id.mNotif30DaysMenuTextView));
    drawer = ((SlidingDrawer) findViewById(R.id.drawer));
    overlay = findViewById(R.id.overlay);
    {
      View view = findViewById(R.id.overlay);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            HomeActivity_.this.overlayClicked();
          }
        }
        );
      }
    }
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

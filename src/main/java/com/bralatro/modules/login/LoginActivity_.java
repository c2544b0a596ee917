/*
 * Subclass of LoginActivity that sets the login layout in onCreate. Each setContentView overload
 * binds the e-mail and password fields, scroll view, status layout and status text, sends sign-in
 * clicks to attemptLogin and help clicks to showHelp, then calls afterViews. checkCredentials is
 * moved onto BackgroundExecutor, and showCheckCredentials is posted through handler_. A
 * RuntimeException inside either runnable is logged and not rethrown.
 */
package com.bralatro.modules.login;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bralatro.R;

/**
 * Inflates activity_login, binds the form, wires the sign-in and help buttons, then runs
 * afterViews. The credential check runs in the background and its result on the UI thread.
 */
public final class LoginActivity_ extends LoginActivity {

  /**
   * Built with the no-argument constructor while the activity object is constructed, so it posts
   * to the looper of the thread that created the activity.
   */
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The override below binds the views, so every view field stays null until this line has run.
    setContentView(R.layout.activity_login);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    mEmailText = ((EditText) findViewById(R.id.mEmailText));
    mPasswordText = ((EditText) findViewById(R.id.mPasswordText));
    mLoginScrollView = findViewById(R.id.mLoginScrollView);
    mLoginStatusLayout = findViewById(R.id.mLoginStatusLayout);
    mLoginStatusText = ((TextView) findViewById(R.id.mLoginStatusText));
    {
      View view = findViewById(R.id.mSignInButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            LoginActivity_.this.attemptLogin();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mHelpButton);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View view) {
            LoginActivity_.this.showHelp();
          }
        }
        );
      }
    }
    afterViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload binds again after the content changes. A second call reassigns the fields,
    // replaces the listeners and runs afterViews again.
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

  @Override
  public void showCheckCredentials(final boolean success) {
    // The parent's method runs later, on the handler's thread, not before this method returns.
    handler_.post(new Runnable() {

      @Override
      public void run() {
        try {
          LoginActivity_.super.showCheckCredentials(success);
        } catch (RuntimeException e) {
          // The exception is logged and swallowed, so a failing result display doesn't propagate
          // out of the posted runnable.
          Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    }
    );
  }

  @Override
  public void checkCredentials() {
    // Returns at once. The parent's check runs on a BackgroundExecutor thread, where Android
    // forbids touching views directly.
    BackgroundExecutor.execute(new Runnable() {

      @Override
      public void run() {
        try {
          // LoginActivity_.super targets the parent's code; a plain call would re-enter this
          // override and queue another runnable each time.
          LoginActivity_.super.checkCredentials();
        } catch (RuntimeException e) {
          Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    }
    );
  }
}

package com.bralatro.modules.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.home.HomeActivity_;
import com.bralatro.modules.responsability.ResponsabilityActivity;
import com.bralatro.modules.responsability.ResponsabilityActivity_;

/**
 * A login screen that offers login via email/password.
 */
@EActivity(resName = "activity_login")
public class LoginActivity extends ServierActivity {

    // UI references.
    @ViewById EditText mEmailText;
    @ViewById EditText mPasswordText;
    @ViewById View mLoginScrollView;
    @ViewById View mLoginStatusLayout;
    @ViewById TextView mLoginStatusText;

    /**
     * Each entry is split on ":". The first piece is compared with the login and the second with
     * the password.
     */
    private static final String[] CREDENTIALS = new String[]{
            "Hypertension:Coversyl",
            "coversam:control",
            "blutdruck:kontrolle",
            "controla:protege",
            "acertil:europa",
            "SERVIER:observance",
            "Coversyl:control",
            "Control:Tension24H",
            "Controle:paciente",
            "Control:Tension",
            "Coversyl:Servier",
            "Coveram:Servier",
            "Vivre HTA:Quotidien",
            "雅施达:yashida",
            "servier:servier2014",
            "ESH2014:SERVIER",
            "servier:Coversyl Plus HD",
    };

    // Values for email and password at the time of the login attempt.
    private String mEmail;
    private String mPassword;

    /**
     * A boolean flag to indicate if the user is in the process of logging in.
     */
    private boolean isloggingIn = false;


    /**
     * The keyboard action on the password field submits the form the same way as the sign-in
     * button.
     */
    @AfterViews
    void afterViews() {
        mPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * Called when the editor wants to perform the default action.
             *
             * @param textView The TextView that called this callback.
             * @param action   The action requested.
             * @param keyEvent The key event.
             * @return Returns True if this callback consumed the action, false
             * otherwise.
             */
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                if (textView.getId() == R.id.mPasswordText) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    @Click(resName = "mSignInButton")
    public void attemptLogin() {

        // Set while a check is running, so repeated taps or keyboard actions do not start a second
        // check.
        if (isloggingIn) {
            return;
        }

        // Reset errors.
        mEmailText.setError(null);
        mPasswordText.setError(null);

        // Store values at the time of the login attempt.
        mEmail = mEmailText.getText().toString();
        mPassword = mPasswordText.getText().toString();

        // Password is checked before login, so when both are empty the focus ends on the login
        // field, the first one in the form.
        boolean cancel = false;
        View focusView = null;

        // Check that a password was entered.
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordText.setError(getString(R.string.login_error_field_required));
            focusView = mPasswordText;
            cancel = true;
        }

        // Check that a login was entered.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailText.setError(getString(R.string.login_error_field_required));
            focusView = mEmailText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // Runs on a background thread. The result comes back through showCheckCredentials() on
            // the UI thread. The flag is set here, so a second tap before the task starts is ignored.
            isloggingIn = true;
            checkCredentials();
        }
    }

    @Click(resName = "mHelpButton")
    public void showHelp() {
        Toast t = Toast.makeText(this, R.string.login_help_message, Toast.LENGTH_LONG);
        t.show();
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both views are made VISIBLE before they fade, so the fade can be seen. The end
            // listeners then set the final GONE or VISIBLE state.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginStatusLayout.setVisibility(View.VISIBLE);
            mLoginStatusLayout.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mLoginScrollView.setVisibility(View.VISIBLE);
            mLoginScrollView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLoginScrollView.setVisibility(show ? View.GONE : View.VISIBLE);
                        }
                    });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mLoginStatusLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginScrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Background
    protected void checkCredentials() {
        // Cleared again only in showCheckCredentials(), so every path through this method must end
        // by calling it.
        isloggingIn = true;
        boolean isCheckGood = false;

        // A login that does not match, or a wrong password, keeps the loop going. A later entry
        // with the same login can still succeed.
        for (String credential : CREDENTIALS) {
            String[] pieces = credential.split(":");
            if (pieces[0].equals(mEmail)) {
                // Account exists, return true if the password matches.
                isCheckGood = pieces[1].equals(mPassword);

                if (isCheckGood) {
                    // If the check is good we don't need to go over all the credentials
                    break;
                }
            }
        }
        showCheckCredentials(isCheckGood);
    }

    /**
     * Always runs on the UI thread, so it may clear the busy flag and touch the views.
     */
    @UiThread
    void showCheckCredentials(boolean success) {
        isloggingIn = false;

        showProgress(false);

        // The logged-in flag is saved before leaving the screen, so userIsLogged() is true from
        // then on.
        if (success) {
            savePreference();
            showTerms();
        } else {
            mPasswordText.setError(getString(R.string.login_error_invalid_password));
            mPasswordText.requestFocus();
        }
    }

    public void showTerms() {
        // Users who have already accepted the terms go straight to home. Everyone else sees the
        // terms screen first.
        if (ResponsabilityActivity.userIsAgree(this)) {
            switchActivity(HomeActivity_.class);
        } else {
            switchActivity(ResponsabilityActivity_.class);
        }
    }

    /**
     * False until a successful login has stored the flag.
     */
    public static boolean userIsLogged(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralatro.preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("com.bralatro.login", false);
    }

    private void savePreference() {
        SharedPreferences prefs = getSharedPreferences("com.bralatro.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("com.bralatro.login", true);
        // Written synchronously, so the flag is on disk before the next screen starts.
        editor.commit();
    }

}

/*
 * Detail screen for one advice, received as a Parcelable intent extra. Once the views are bound,
 * it shows the logo, the title and the HTML body, and reveals the one button that matches the
 * advice's link. Pressing that button ends the screen with RESULT_OK. The fragment that opened the
 * screen then navigates according to the advice it remembered.
 */
package com.bralatro.modules.advice;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.utils.ServierTextView;

@EActivity(resName="activity_advice")
public class AdviceActivity extends ServierActionBarActivity {
	public final static String EXTRA_ADVICE = "com.bralatro.advice";

	@ViewById ImageView mLogoImageView;
	@ViewById ServierTextView mTitleTextView;
	@ViewById ServierTextView mContentTextView;
	@ViewById Button mBloodPressureButton;
    @ViewById Button mRemindersButton;
    @ViewById Button mRemindersDoctorButton;
	@Extra(EXTRA_ADVICE) Advice mAdvice;

	@AfterViews
	void afterViews() {
		// Without the extra, the screen stays as its layout resource defines it.
		if (mAdvice != null) {
			mLogoImageView.setImageDrawable(getResources().getDrawable(mAdvice.getLogoId()));
			mTitleTextView.setText(getResources().getString(mAdvice.getTitleId()));
            mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			// Newlines become <br/> before HTML parsing because Html.fromHtml treats a plain
			// newline as whitespace; the link movement method set just above makes anchors in the
			// text clickable.
			mContentTextView.setText(Html.fromHtml(getResources().getString(mAdvice.getTextId()).replace("\n", "<br/>")));

			switch (mAdvice.getLink()) {
				case NONE:
					break;

				case BLOOD_DIARY:
					mBloodPressureButton.setVisibility(View.VISIBLE);
					break;

				case REMINDER:
					mRemindersButton.setVisibility(View.VISIBLE);
                    break;

                case REMINDER_DOCTOR:
                    mRemindersDoctorButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * One handler serves all link buttons and does not read which view was pressed, because the
     * caller already knows the link from the advice it sent.
     */
    public void linkClicked(final View view) {
        setResult(RESULT_OK);
        finish();
    }
}

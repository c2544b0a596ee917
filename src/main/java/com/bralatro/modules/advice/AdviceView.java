/*
 * Horizontal list row showing one advice's logo and title.
 */
package com.bralatro.modules.advice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.utils.ServierTextView;

@EViewGroup(resName = "view_advice_row")
public class AdviceView extends LinearLayout {
    /**
     * These views are filled in by the generated subclass after it inflates the row layout, so
     * bind must not run before then; the build methods on AdviceView_ do both steps.
     */
    @ViewById
    ImageView mLogoImageView;

    @ViewById
    ServierTextView mTitleTextView;

    public AdviceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    public AdviceView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
    }

    public void bind(Advice advice) {
        mLogoImageView.setImageDrawable(getResources().getDrawable(advice.getLogoId()));
        mTitleTextView.setText(advice.getTitleId());
    }
}

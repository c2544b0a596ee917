/*
 * Generated subclass that fills AdviceView from the view_advice_row layout and finds its logo and
 * title views. The layout is inflated into the view the first time onFinishInflate runs. That
 * happens either when the framework calls it after XML inflation, or when a build method calls it
 * directly for a view created in code.
 */
package com.bralatro.modules.advice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

public final class AdviceView_
    extends AdviceView
{

    /**
     * Prevents the row layout from being inflated twice into the same view.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public AdviceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AdviceView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        mLogoImageView = ((ImageView) findViewById(R.id.mLogoImageView));
        mTitleTextView = ((ServierTextView) findViewById(R.id.mTitleTextView));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Attaches the layout's children to this view; the child lookups below would return
            // null if they ran before this.
            inflate(getContext(), R.layout.view_advice_row, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static AdviceView build(Context context, AttributeSet attrs) {
        AdviceView_ instance = new AdviceView_(context, attrs);
        // A view created in code never receives onFinishInflate from the framework, so it is
        // called here to inflate the layout and find the children before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    public static AdviceView build(Context context) {
        AdviceView_ instance = new AdviceView_(context);
        instance.onFinishInflate();
        return instance;
    }

}

/*
 * A horizontal row layout that shows one text view using the text and text style from its XML
 * attributes. The two-argument constructor reads these attributes before any child view exists and
 * keeps them in fields. afterView copies them onto mContentView once the view is bound.
 */
package com.bralatro.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;

@EViewGroup(resName = "view_arrow_button")
public class ArrowButton extends LinearLayout {
    
    @ViewById
    TextView mContentView;
    private String mText;
    private int mStyle;
    
    public ArrowButton(Context context) {
        super(context);
    }

    public ArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.drawable.button_background_selector);
        // Indexes 0 and 1 follow the order of this attribute array. The style defaults to normal
        // when it is absent, and the array is recycled once it has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.textStyle});
        mText = ta.getString(0);
        mStyle = ta.getInt(1, Typeface.NORMAL);
        ta.recycle();
    }
    
    @AfterViews
    void afterView() {
        mContentView.setText(mText);
        mContentView.setTypeface(null, mStyle);
    }
    
    /**
     * Sets the text of the view
     */
    public void setText(String text) {
        mContentView.setText(text);
    }

    /**
     * Sets the text of the view
     */
    public void setText(CharSequence text) {
        mContentView.setText(text);
    }
}

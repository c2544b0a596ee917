/*
 * Concrete AndroidAnnotations bean for AdviceAdapter, obtained through getInstance_. It stores the
 * given context, copies it into the injected context field and then builds the advice list, so the
 * list exists as soon as construction returns.
 */
package com.bralatro.modules.advice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdviceAdapter_
    extends AdviceAdapter
{

    private Context context_;

    private AdviceAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ;
        }
    }

    /**
     * Casts the context to Activity, so this works only when the adapter was built with an
     * Activity.
     */
    public View findViewById(int id) {
        Activity activity_ = (Activity) context_;
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
        	Activity activity = (Activity)context_;
        }
        context = context_;
        createData();
    }

    public static AdviceAdapter_ getInstance_(Context context) {
        return new AdviceAdapter_(context);
    }

    /**
     * Replaces the context and builds a fresh advice list, discarding the old one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * Supplies a fixed list of advice entries to a ListView. The list is built once after injection
 * from string and drawable resources, and getView draws each entry with a recycled or newly built
 * AdviceView. Three entries are kept only when their title string is non-empty in the current
 * resources. The list therefore has seven to ten rows, and the positions after an omitted entry
 * move up by one.
 */
package com.bralatro.modules.advice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.bralatro.R;

import java.util.ArrayList;
import java.util.List;

@EBean
public class AdviceAdapter extends BaseAdapter {
    /**
     * Must be set before createData runs, because building the list reads string resources through
     * it; the generated subclass assigns it first.
     */
    @RootContext
    Context context;

    List<Advice> mAdvices;

    @AfterInject
    void createData() {
        mAdvices = new ArrayList<Advice>();
        // The first two entries carry links that the detail screen turns into buttons: the
        // blood-pressure diary and the pill reminder.
        mAdvices.add(new Advice(R.string.advices_tips_check_blood_pressure_title, R.drawable.advice01, R.string.advices_tips_check_blood_pressure_text, Advice.AdviceLink.BLOOD_DIARY));
        mAdvices.add(new Advice(R.string.advices_remember_take_pills_title, R.drawable.advice02, R.string.advices_remember_take_pills_text, Advice.AdviceLink.REMINDER));
        mAdvices.add(new Advice(R.string.advices_quit_smoking_title, R.drawable.advice03, R.string.advices_quit_smoking_text));
        mAdvices.add(new Advice(R.string.advices_tips_healthy_diet_title, R.drawable.advice04, R.string.advices_tips_healthy_diet_text));
        // A blank title drops the entry; for example, with an empty caffeine title the salt advice
        // moves from index 5 to index 4.
        if (!TextUtils.isEmpty(context.getString(R.string.advices_tips_reduce_caffeine_intake_title))) {
            mAdvices.add(new Advice(R.string.advices_tips_reduce_caffeine_intake_title, R.drawable.advice05, R.string.advices_tips_reduce_caffeine_intake_text));
        }
        mAdvices.add(new Advice(R.string.advices_tips_reduce_salt_intake_title, R.drawable.advice06, R.string.advices_tips_reduce_salt_intake_text));
        mAdvices.add(new Advice(R.string.advices_limit_alcohol_consumption_title, R.drawable.advice07, R.string.advices_limit_alcohol_consumption_text));
        mAdvices.add(new Advice(R.string.advices_good_physical_activity_title, R.drawable.advice08, R.string.advices_good_physical_activity_text));
        if (!TextUtils.isEmpty(context.getString(R.string.advices_time_relax_title))) {
            mAdvices.add(new Advice(R.string.advices_time_relax_title, R.drawable.advice09, R.string.advices_time_relax_text));
        }
        if (!TextUtils.isEmpty(context.getString(R.string.advices_see_doctor_regularly_title))) {
            mAdvices.add(new Advice(R.string.advices_see_doctor_regularly_title, R.drawable.advice010, R.string.advices_see_doctor_regularly_text, Advice.AdviceLink.REMINDER_DOCTOR));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AdviceView adviceView;
        // A recycled row is reused and bound again, which depends on every row handed out here
        // being an AdviceView.
        if (convertView == null) {
            adviceView = AdviceView_.build(context);
        } else {
            adviceView = (AdviceView) convertView;
        }

        adviceView.bind((Advice) getItem(position));
        return adviceView;
    }

    @Override
    public int getCount() {
        return mAdvices.size();
    }

    @Override
    public Object getItem(int i) {
        return mAdvices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id stays tied to an entry only while the list is
        // unchanged.
        return i;
    }

}

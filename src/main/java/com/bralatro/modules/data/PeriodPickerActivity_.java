package com.bralatro.modules.data;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

public final class PeriodPickerActivity_ extends PeriodPickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_picker);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void afterSetContentView_() {
        mStartDateValueTextView = ((ServierTextView) findViewById(R.id.mStartDateValueTextView));
        mEndDateValueTextView = ((ServierTextView) findViewById(R.id.mEndDateValueTextView));
        {
            View view = findViewById(R.id.mStartDateLayout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PeriodPickerActivity_.this.selectStartDate();
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.mEndDateLayout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PeriodPickerActivity_.this.selectEndDate();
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

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_WEEK_LIMITED)) {
                try {
                    mIsLimited = ((Boolean) extras_.get(EXTRA_WEEK_LIMITED));
                } catch (ClassCastException e) {
                    Log.e("PeriodPickerActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.menu_data_period, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.mOkPeriodDataMenuItem) {
            savePeriod();
            return true;
        }
        return false;
    }

}

package com.bralatro.modules.data;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bralatro.R;
import com.bralatro.utils.DateView;

public final class MeasureAddActivity_ extends MeasureAddActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_add);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        mDateView = ((DateView) findViewById(R.id.mDateView));
        mPeriodRadioGroup = ((RadioGroup) findViewById(R.id.mPeriodRadioGroup));
        mSystolicEditText = ((EditText) findViewById(R.id.mSystolicEditText));
        mDiastolicEditText = ((EditText) findViewById(R.id.mDiastolicEditText));
        mMorningRadioButton = ((RadioButton) findViewById(R.id.mMorningRadioButton));
        mEveningRadioButton = ((RadioButton) findViewById(R.id.mEveningRadioButton));
        {
            View view = findViewById(R.id.mCalendarImageButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeasureAddActivity_.this.showDatePicker();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.menu_data_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.mAddDataMenuItem) {
            okClicked();
            return true;
        }
        return false;
    }

}

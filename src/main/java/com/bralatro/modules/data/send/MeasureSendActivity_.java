package com.bralatro.modules.data.send;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.bralatro.R;
import com.bralatro.utils.ArrowButton;

/**
 * Inflates activity_data_send, binds its views, wires the period button, the send menu item and
 * the period picker's result; createPDF runs in the background and the UI updates on the handler.
 */
public final class MeasureSendActivity_ extends MeasureSendActivity {

    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_send);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        mRadioExport = ((RadioGroup) findViewById(R.id.mRadioExport));
        mDatePickerLayout = ((LinearLayout) findViewById(R.id.mDatePickerLayout));
        mRadioCSV = ((RadioButton) findViewById(R.id.mRadioCSV));
        mRadioPDF = ((RadioButton) findViewById(R.id.mRadioPDF));
        mDatePickerButton = ((ArrowButton) findViewById(R.id.mDatePickerButton));
        mFileNameText = ((EditText) findViewById(R.id.mFileNameText));
        {
            View view = findViewById(R.id.mDatePickerButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeasureSendActivity_.this.showDatePicker();
                    }

                }
                );
            }
        }
        afterViews();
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
        menuInflater.inflate(R.menu.menu_data_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.mSendDataMenuItem) {
            boolean result = sendMail();
            return result;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DATE:
                MeasureSendActivity_.this.onResult(resultCode, data);
                break;
        }
    }

    @Override
    public void createPDF() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    MeasureSendActivity_.super.createPDF();
                } catch (RuntimeException e) {
                    Log.e("MeasureSendActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showProgressBar(final boolean value) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MeasureSendActivity_.super.showProgressBar(value);
                } catch (RuntimeException e) {
                    Log.e("MeasureSendActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startMailintent(final Uri uri) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MeasureSendActivity_.super.startMailintent(uri);
                } catch (RuntimeException e) {
                    Log.e("MeasureSendActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}

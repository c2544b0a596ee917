package com.bralatro.modules.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralatro.R;

public final class AddMedicineLayout_
    extends AddMedicineLayout
{

    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public AddMedicineLayout_(Context context) {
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
        mNewMedicineEditText = ((EditText) findViewById(R.id.mNewMedicineEditText));
        mMedicineList = ((LinearLayout) findViewById(R.id.mMedicineList));
        mLine = findViewById(R.id.mLine);
        mAddMedicineImageView = findViewById(R.id.mAddMedicineImageView);
        {
            View view = findViewById(R.id.mAddMedicineImageView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        addNewMedicineClicked();
                    }

                }
                );
            }
        }
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs once, even though build() calls onFinishInflate directly and the
        // framework may call it again.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.add_medicine_layout, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Use this rather than the constructor. The constructor alone leaves the view fields null, and
     * bind() would then fail.
     */
    public static AddMedicineLayout build(Context context) {
        AddMedicineLayout_ instance = new AddMedicineLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

}

/*
 * Subclass that builds the medicine row from code. It inflates the row's layout into itself, looks
 * up the child views by id and routes the four button clicks to the parent class's handlers.
 * Callers create rows through build, which runs the inflation step itself.
 */
package com.bralatro.modules.reminders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

public final class MedicineListItem_ extends MedicineListItem {
	/**
	 * Holds the context that init_ reads from the view.
	 */
	private Context context_;
	/**
	 * Guards onFinishInflate so that a second call neither inflates the layout again nor rebinds
	 * the views.
	 */
	private boolean mAlreadyInflated_ = false;

	public MedicineListItem_(Context context) {
		super(context);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
	}

	/**
	 * Must run after the layout has been inflated, because findViewById only finds children that
	 * are already attached. A button missing from the layout is skipped and gets no click
	 * listener.
	 */
	private void afterSetContentView_() {
		mMedicineDataLayout = ((LinearLayout) findViewById(R.id.mMedicineDataLayout));
		name = ((ServierTextView) findViewById(R.id.name));
		mMedicineOptionLayout = ((LinearLayout) findViewById(R.id.mMedicineOptionLayout));
		mMedicineEditText = ((EditText) findViewById(R.id.mMedicineEditText));
		View view = findViewById(R.id.cancel);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MedicineListItem_.this.cancelOption();
				}
			});
		}
		view = findViewById(R.id.edit);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MedicineListItem_.this.displayOption();
				}
			});
		}
		view = findViewById(R.id.modify);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MedicineListItem_.this.displayEditionMode();
				}
			});
		}
		view = findViewById(R.id.delete);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MedicineListItem_.this.deleteClicked();
				}
			});
		}
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			// Inflates the row's layout with this view as its parent, so the children are added
			// directly to this row.
			inflate(getContext(), R.layout.list_item_medicine, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * A view created with new is not inflated from XML, so onFinishInflate is called here
	 * explicitly to load and wire the layout before the row is returned.
	 */
	public static MedicineListItem build(Context context) {
		MedicineListItem_ instance = new MedicineListItem_(context);
		instance.onFinishInflate();
		return instance;
	}
}

/*
 * A single row of the medicine list, switching among three panels: the name display, an options
 * bar and an inline text editor. The row records its position and a listener in bind, and every
 * button and editor action reports back through that listener with the stored position. Visibility
 * is set once from the mode passed to bind, and the click handlers change it afterwards.
 */
package com.bralatro.modules.reminders;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.utils.ServierTextView;

@EViewGroup(resName = "list_item_medicine")
public class MedicineListItem extends RelativeLayout {

	/**
	 * Callbacks the row uses to report user actions, each keyed by the position last passed to
	 * bind.
	 */
	public interface MedicineItemListener {
		/**
		 * Returns whether the options bar should now be shown; displayOption changes the views
		 * only when this returns true.
		 */
		public boolean toggleDisplayOption(int position);
		public void onDeletionClicked(int position);
		public void onDisplayEditionMode(View editTextView);
		public void onTextChanged(int position, CharSequence text);
	}

	@ViewById
	ServierTextView name;
	@ViewById
	LinearLayout mMedicineDataLayout;
	@ViewById
	LinearLayout mMedicineOptionLayout;
	@ViewById
	EditText mMedicineEditText;

	MedicineItemListener mMedicineItemListener;
	/**
	 * Stays -1 until bind runs, so a callback fired before binding reports position -1.
	 */
	int mPosition = -1;

	/**
	 * public constructor
	 * @param context
	 */
	public MedicineListItem(Context context) {
		super(context);
	}

	/**
	 * bind data
	 * @param medicine
	 * @param medicineItemListener
	 * @param position
	 * @param mode
	 */
	public void bind(String medicine, MedicineItemListener medicineItemListener, int position, int mode) {
		// The position and listener are stored before the editor listener is attached, because
		// that listener reads both fields when it fires.
		mPosition = position;
		mMedicineItemListener = medicineItemListener;
		name.setText(medicine);
		mMedicineEditText.setText(medicine);
		mMedicineEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action commits text. Returning false leaves the action unconsumed,
				// so the editor's default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_DONE && v != null) {
					mMedicineItemListener.onTextChanged(mPosition, v.getText());
				}
				return false;
			}
		});
		
		mMedicineEditText.setVisibility(View.INVISIBLE);
		// The mode picks exactly one visible panel: 0 shows the name, 1 the options bar and 2 the
		// editor. For example, mode 2 hides both layouts and shows the editor, and any other value
		// hides all three.
		mMedicineOptionLayout.setVisibility(mode == 1 ?  View.VISIBLE : View.INVISIBLE);
		mMedicineDataLayout.setVisibility(mode == 0 ?  View.VISIBLE : View.INVISIBLE);
		mMedicineEditText.setVisibility(mode == 2 ?  View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * when option clicked
	 */
	@Click(resName = "edit")
	void displayOption() {
		boolean displayOption = mMedicineItemListener.toggleDisplayOption(mPosition);
		if(displayOption) {
			mMedicineEditText.setVisibility(View.INVISIBLE);
			mMedicineOptionLayout.setVisibility(View.VISIBLE);
			mMedicineDataLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * when cancel clicked
	 */
	@Click(resName = "cancel")
	void cancelOption() {
		// The listener's result is ignored here. The row always goes back to showing the name.
		mMedicineItemListener.toggleDisplayOption(mPosition);
		mMedicineEditText.setVisibility(View.INVISIBLE);
		mMedicineOptionLayout.setVisibility(View.INVISIBLE);
		mMedicineDataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * when modify clicked
	 */
	@Click(resName = "modify")
	void displayEditionMode() {
		mMedicineEditText.setVisibility(View.VISIBLE);
		// Focus is requested before the editor is handed to the listener, so the listener receives
		// a view that already has focus.
		mMedicineEditText.requestFocus();
		mMedicineItemListener.onDisplayEditionMode(mMedicineEditText);
		mMedicineOptionLayout.setVisibility(View.INVISIBLE);
		mMedicineDataLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * when delete clicked
	 */
	@Click(resName = "delete")
	void deleteClicked() {
		mMedicineItemListener.onDeletionClicked(mPosition);
	}
}

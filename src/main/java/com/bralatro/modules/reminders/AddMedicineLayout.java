package com.bralatro.modules.reminders;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.utils.AlertDialogFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Editable list of medicine names for one MedicineReminder. At most one row at a time shows its
 * options or edit state.
 */
@EViewGroup(resName = "add_medicine_layout")
public class AddMedicineLayout extends LinearLayout implements MedicineListItem.MedicineItemListener {

	@ViewById
	EditText mNewMedicineEditText;
	@ViewById
	LinearLayout mMedicineList;
	@ViewById
	View mLine;
	@ViewById
	View mAddMedicineImageView;
	MedicineReminder mReminder;
	/**
	 * Index of the row showing options, or -1 for none.
	 */
	int mOptionMedicinePosition = -1;
	/**
	 * 0 means normal, 1 means options shown, and 2 means editing has started with the keyboard
	 * shown.
	 */
	int mEditionMode = 0;
	
	public AddMedicineLayout(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
	}
	
	public void bind(MedicineReminder reminder) {
		mReminder = reminder;
		mReminder.generateMedicineList();
		// The separator is hidden while the list is empty; updateMedicineList shows it again once
		// medicines are added.
		if (reminder.getMedicineList() == null || reminder.getMedicineList().isEmpty()) {
			mLine.setVisibility(View.GONE);
		}
		updateMedicineList();
	}
	
	@Click(resName = "mAddMedicineImageView")
	void addNewMedicineClicked() {
		Editable text = mNewMedicineEditText.getText();
		// Blank or whitespace-only input is ignored, but the name is stored untrimmed.
		if (text != null && text.toString().trim().length() > 0) {
			mReminder.addMedicine(text.toString());
			mNewMedicineEditText.setText("");
			// Natural String order, so it is case-sensitive, e.g. "Zinc" sorts before "aspirin".
			Collections.sort(mReminder.getMedicineList());
			updateMedicineList();
		}
	}
	
	public MedicineReminder getReminder() {
		// Text left in the field is added even though the add button was never pressed. Unlike the
		// button, this also keeps whitespace-only text.
		Editable text = mNewMedicineEditText.getText();
		if (text != null && text.length() > 0) {
			mReminder.addMedicine(text.toString());
		}
		return mReminder;
	}

	public void updateMedicineList() {
		// All rows are rebuilt each time, so the position given to each row always equals its
		// current list index.
		mMedicineList.removeAllViews();
		ArrayList<String> medicineList = mReminder.getMedicineList();
		int size = medicineList.size();
		if (size > 0) {
			mLine.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < size; i++) {
			MedicineListItem medicineListItem = MedicineListItem_.build(getContext());
			// Only the option row keeps its mode, and every other row is built in mode 0.
			int editionMode = (i == mOptionMedicinePosition ? mEditionMode : 0);
			medicineListItem.bind(medicineList.get(i), this, i, editionMode);
			mMedicineList.addView(medicineListItem);
		}
	}

	@Override
	public void onDeletionClicked(final int position) {
		final Context context = getContext();
		
		// The dialog needs a FragmentActivity's fragment manager. In any other context the
		// deletion request does nothing.
		if (context != null && getContext() instanceof SherlockFragmentActivity) {
			AlertDialogFragment.newInstance("", context.getString(R.string.edit_reminders_delete_confirmation_message), context.getString(R.string.global_no), context.getString(R.string.global_yes), new AlertDialogFragment.AlertDialogFragmentTwoClickListener() {
				
				@Override
				public void onPositiveButton() {
					removeMedicine(position);
				}
				
				@Override
				public void onNegativeButton() {
					// Declining toggles the same position, which clears the options row that
					// triggered the dialog.
					toggleDisplayOption(position);
				}
			}).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
		}
	}

	@Override
	public void onTextChanged(int position, CharSequence text) {
		if (text == null || text.length() == 0) {
			removeMedicine(position);
		} else {
			mOptionMedicinePosition = -1;
			mEditionMode = 0;
			// Sorting right after the set can move the edited name to another index.
			mReminder.getMedicineList().set(position, String.valueOf(text));
			Collections.sort(mReminder.getMedicineList());
			// Hide keyboard
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Views are not rebuilt yet, so child `position` is still the row that was edited.
			inputMethodManager.hideSoftInputFromWindow(mMedicineList.getChildAt(position).getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			updateMedicineList();
		}
	}
	
	@Override
	public void onDisplayEditionMode(View view) {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		mEditionMode = 2;
	}
	
	@Override
	public boolean toggleDisplayOption(int position) {
		boolean displayOptionMode = false;
		if (mOptionMedicinePosition == position) {
			mOptionMedicinePosition = -1;
			mEditionMode = 0;
		} else {
			mOptionMedicinePosition = position;
			mEditionMode = 1;
			displayOptionMode = true;
		}
		updateMedicineList();
		
		return displayOptionMode;
	}
	
	private void removeMedicine(int position) {
		mOptionMedicinePosition = -1;
		mEditionMode = 0;
		mReminder.getMedicineList().remove(position);
		// The following rebuild recreates every row anyway, and this only drops the stale view
		// first.
		mMedicineList.removeViewAt(position);
		updateMedicineList();
	}
	
}

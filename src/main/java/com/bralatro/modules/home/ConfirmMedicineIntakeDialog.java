package com.bralatro.modules.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralatro.R;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.Constants;
import com.bralatro.utils.FrenchAlarmHelper;

/**
 * Asks whether the medicines of one reminder were taken, and reports the answer as a broadcast.
 */
public class ConfirmMedicineIntakeDialog extends DialogFragment {

	private Context mContext;
	private MedicineReminder mMedicineReminder;

	public ConfirmMedicineIntakeDialog() {
	}

	/**
	 * The reminder's id is kept as an argument, so the framework can restore the dialog.
	 */
	public ConfirmMedicineIntakeDialog(Context context, MedicineReminder medicineReminder) {
		Bundle args = new Bundle();
		args.putInt(Constants.EXTRA_REMINDER_ID, medicineReminder.getId());
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContext = getActivity();
		mMedicineReminder = DatabaseManager.getInstance().getMedicineReminder(getArguments().getInt(Constants.EXTRA_REMINDER_ID));
		// Build the dialog and set up the button click handlers
		StringBuilder text = new StringBuilder(mContext.getString(R.string.notification_prefix_text));
		// The message is the prefix text, a space, then the reminder's medicines.
		text.append(" ").append(mMedicineReminder.getMedicines());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(text).setPositiveButton(R.string.global_yes,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Yes and No send the same action, reminder id and type. Only the boolean
				// EXTRA_CONFIRM extra tells them apart for the receiver.
				Intent notificationIntentYes = new Intent(FrenchAlarmHelper.ACTION_CONFIRM_MEDECINE_INTAKE);
				notificationIntentYes.putExtra(Constants.EXTRA_REMINDER_ID, mMedicineReminder.getId());
				notificationIntentYes.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
				notificationIntentYes.putExtra(Constants.EXTRA_CONFIRM, true);
				// Send the broadcast to the receiver
				getActivity().sendBroadcast(notificationIntentYes);
				dismiss();
			}
		}).setNegativeButton(R.string.global_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent notificationIntentNo = new Intent(FrenchAlarmHelper.ACTION_CONFIRM_MEDECINE_INTAKE);
				notificationIntentNo.putExtra(Constants.EXTRA_REMINDER_ID, mMedicineReminder.getId());
				notificationIntentNo.putExtra(Constants.EXTRA_REMINDER_TYPE, Reminder.Type.Medicines);
				notificationIntentNo.putExtra(Constants.EXTRA_CONFIRM, false);
				// Send the broadcast to the receiver
				getActivity().sendBroadcast(notificationIntentNo);
				dismiss();
			}
		});
		return builder.create();
	}
}

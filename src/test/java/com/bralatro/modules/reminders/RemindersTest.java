/*
 * End-to-end tests for adding reminders and for the My reminders list. Helpers open the add screen
 * from the drawer through an ActivityController so it can be paused, resumed and recreated. They
 * choose a type on the type screen and hand results back with AppRun.returnResult, pick dates and
 * times in dialogs and picker activities, and save. Medicine reminders go to DatabaseManager with
 * one ALARM_REMINDER alarm each, while doctor and prescription reminders become calendar events
 * read back through CalendarHelper. The tall-screen qualifier keeps every list row attached, so
 * getChildAt reaches all of them.
 */
package com.bralatro.modules.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.CalendarHelper;
import com.bralatro.utils.Constants;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // all rows of the list on screen
public class RemindersTest {

	/** Medicines (added, changed, deleted; time), doctor (name, date and time), prescription (renewal). */
	@Test
	public void addsMedicineDoctorAndPrescriptionReminders() {
		Activity home = AppRun.home();
		ActivityController<AddReminderActivity_> c = openAdd(home);
		AddReminderActivity_ add = c.get();
		assertEquals("Medicines", text(add, R.id.mReminderTypeTextView));
		// The blank name "  " is not added, and the rest are kept sorted by name: Aspirin,
		// Calcium, Zinc.
		for (String name : new String[] { "Zinc", "  ", "Aspirin", "Calcium" }) {
			((EditText) add.findViewById(R.id.mNewMedicineEditText)).setText(name);
			tap(add, R.id.mAddMedicineImageView);
		}
		LinearLayout list = (LinearLayout) add.findViewById(R.id.mMedicineList);
		assertEquals("Aspirin Calcium Zinc", names(list));
		// Edit on a row swaps its data for the option layout.
		tap(list.getChildAt(2), R.id.edit);
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.mMedicineOptionLayout).getVisibility());
		modify(list, 2, "Iron"); // Done commits the name in place
		assertEquals("Aspirin Calcium Iron", names(list));
		tap(list.getChildAt(1), R.id.edit);
		modify(list, 1, ""); // an emptied name is removed
		assertEquals("Aspirin Iron", names(list));
		tap(list.getChildAt(0), R.id.edit);
		tap(list.getChildAt(0), R.id.delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Declining the delete question brings the row back to its data layout with the medicine
		// kept.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mMedicineDataLayout).getVisibility());
		tap(list.getChildAt(0), R.id.edit);
		tap(list.getChildAt(0), R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Iron", names(list));
		tap(add, R.id.mMedicineDateLayout);
		setTime(20, 0);
		assertEquals("20:00", text(add, R.id.mMedicineDateTextView));
		chooseType(c, R.id.mMedicinesTypeTextView); // a type chosen again restarts the time shown
		// Choosing the type again puts the shown time back to the current time, formatted with
		// time_date_formatter.
		assertEquals(android.text.format.DateFormat.format(add.getString(R.string.time_date_formatter), System.currentTimeMillis()).toString(),
				text(add, R.id.mMedicineDateTextView));
		tap(add, R.id.mMedicineDateLayout);
		setTime(20, 0);
		// Iron is saved at 20:00, then Aspirin at 08:00. The stored list comes back ordered by
		// hour, so Aspirin is first.
		save(home, add);
		addMedicine(home, "Aspirin", 8);
		List<MedicineReminder> medicines = DatabaseManager.getInstance().getAllMedicineReminders();
		assertEquals(2, medicines.size());
		assertEquals("Aspirin", medicines.get(0).getMedicines());
		assertEquals("Iron", medicines.get(1).getMedicines());
		// One daily alarm per saved medicine reminder.
		assertEquals(2, reminderAlarms(home));

		long appointment = addDoctor(home, "Martin");
		long renewal = addPrescription(home, "Amlodipine");
		List<Reminder> events = CalendarHelper.getAllReminder(home);
		assertEquals(2, events.size());
		assertEquals(Reminder.Type.Doctor, events.get(0).getType());
		assertEquals("Martin", ((CalendarReminder) events.get(0)).getName());
		// Compared at minute resolution (division by 60000), so seconds and millis carried from
		// now do not matter.
		assertEquals(appointment / 60000, events.get(0).getDate() / 60000);
		assertEquals(Reminder.Type.Prescription, events.get(1).getType());
		assertEquals("Amlodipine", ((CalendarReminder) events.get(1)).getName());
		assertEquals(renewal / 60000, events.get(1).getDate() / 60000);

		// Turned while it asks to delete a medicine: it still asks
		c = openAdd(home);
		((EditText) c.get().findViewById(R.id.mNewMedicineEditText)).setText("Zinc");
		tap(c.get(), R.id.mAddMedicineImageView);
		list = (LinearLayout) c.get().findViewById(R.id.mMedicineList);
		tap(list.getChildAt(0), R.id.edit);
		tap(list.getChildAt(0), R.id.delete);
		// recreate() turns the add screen while the delete question is open. The returned message
		// proves the dialog shown afterwards is still that question.
		c.recreate();
		assertEquals(home.getString(R.string.edit_reminders_delete_confirmation_message), answer(DialogInterface.BUTTON_NEGATIVE));
	}

	/** Medicines by hour then future calendar reminders; options, delete declined and confirmed, add, edit. */
	@Test
	public void listsAndDeletesReminders() {
		Activity home = AppRun.home();
		tap(home, R.id.mRemindersMenuTextView);
		AppRun.idle(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mEmpty).getVisibility());
		addMedicine(home, "Iron", 20);
		addMedicine(home, "Aspirin", 8);
		addDoctor(home, "Martin");
		addPrescription(home, "Amlodipine");
		// Calendar reminders come in date order, so index 1 is the prescription three weeks out;
		// its id is kept to check the deletion later.
		int eventId = CalendarHelper.getAllReminder(home).get(1).getId();

		ListView list = openList(home);
		assertEquals(View.GONE, home.findViewById(R.id.mEmpty).getVisibility());
		// Medicines come first, ordered by hour, and then calendar reminders ordered by date.
		assertEquals("Aspirin Iron Martin Amlodipine", names(list));
		tap(list.getChildAt(3), R.id.edit);
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.mReminderOption).getVisibility());
		tap(list.getChildAt(3), R.id.cancel);
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.mReminderDataLayout).getVisibility());

		tap(list.getChildAt(3), R.id.edit);
		tap(list.getChildAt(3), R.id.delete);
		// A prescription gets its own delete message, and declining it keeps all four rows.
		assertEquals(home.getString(R.string.edit_reminders_prescription_delete_confirmation_message), answer(DialogInterface.BUTTON_NEGATIVE));
		AppRun.idle(100);
		assertEquals(4, list.getCount());
		tap(list.getChildAt(3), R.id.edit);
		tap(list.getChildAt(3), R.id.delete);
		// Confirmed here: the prescription goes, then the 08:00 medicine in row 0.
		answer(DialogInterface.BUTTON_POSITIVE);
		tap(list.getChildAt(0), R.id.edit);
		tap(list.getChildAt(0), R.id.delete);
		assertEquals(home.getString(R.string.edit_reminders_delete_confirmation_message), answer(DialogInterface.BUTTON_POSITIVE));
		AppRun.idle(100);
		assertEquals("Iron Martin", names(list));
		// Deleting from the list removes the calendar event itself.
		assertEquals(null, CalendarHelper.getById(home, eventId));
		assertEquals(1, DatabaseManager.getInstance().getAllMedicineReminders().size());
		// The deleted medicine's alarm is cancelled along with it, leaving one.
		assertEquals(1, reminderAlarms(home));
		// Reopening the list rebuilds it from storage, which must give the same result.
		list = openList(home);
		assertEquals("Iron Martin", names(list));
		// A row click starts the edit screen with the reminder's type and id as extras.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(EditReminderActivity_.class.getName(), edit.getComponent().getClassName());
		assertEquals(Reminder.Type.Doctor, edit.getSerializableExtra(Constants.EXTRA_REMINDER_TYPE));
		assertEquals(((Reminder) list.getItemAtPosition(1)).getId(), edit.getIntExtra(Constants.EXTRA_REMINDER_ID, 0));
	}

	private static ListView openList(Activity home) {
		tap(home, R.id.mRemindersMenuTextView);
		AppRun.idle(100);
		return home.findViewById(R.id.mReminderListView);
	}

	/** From the drawer's My reminders, + opens the add screen (kept by its controller to pause and resume it). */
	private static ActivityController<AddReminderActivity_> openAdd(Activity home) {
		// The + button is reached through the My reminders list.
		openList(home);
		tap(home, R.id.mAddReminderImageView);
		Intent next = shadowOf(home).getNextStartedActivity();
		// setup() runs create, start and resume. The controller is returned so callers can pause,
		// resume or recreate the screen later.
		ActivityController<AddReminderActivity_> c = Robolectric.buildActivity(AddReminderActivity_.class, next).setup();
		AppRun.idle(0);
		return c;
	}

	private static void addMedicine(Activity home, String name, int hour) {
		AddReminderActivity_ add = openAdd(home).get();
		((EditText) add.findViewById(R.id.mNewMedicineEditText)).setText(name);
		tap(add, R.id.mMedicineDateLayout);
		setTime(hour, 0);
		save(home, add);
	}

	/** Adds a doctor appointment tomorrow at 10:15 and returns its time. */
	private static long addDoctor(Activity home, String name) {
		ActivityController<AddReminderActivity_> c = openAdd(home);
		AddReminderActivity_ add = c.get();
		chooseType(c, R.id.mDoctorTypeTextView);
		assertEquals(View.VISIBLE, add.findViewById(R.id.mAddDoctorReminderLayout).getVisibility());
		((EditText) add.findViewById(R.id.mDoctorNameEditText)).setText(name);
		PickReminderDateActivity_ picker = (PickReminderDateActivity_) pickDate(add, R.id.mDoctorDateLayout);
		// Adding to DAY_OF_MONTH rolls over month and year ends, so "tomorrow" is always valid.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		tap(picker, R.id.mStartDateLayout);
		AppRun.idle(0);
		DatePickerDialog dialog = (DatePickerDialog) picker.getSupportFragmentManager().findFragmentByTag("PickStartDate");
		// The day is set on the date dialog found by its "PickStartDate" tag, then its done button
		// closes it.
		dialog.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		tap(picker, R.id.mTimeLayout);
		setTime(10, 15);
		returnDate(add, picker);
		// Only the hour and minute are set, so seconds and millis from now remain. Callers
		// therefore compare at minute resolution.
		day.set(Calendar.HOUR_OF_DAY, 10);
		day.set(Calendar.MINUTE, 15);
		assertEquals(android.text.format.DateFormat.format(add.getString(R.string.day_separator_hour_date_formatter), day).toString(),
				text(add, R.id.mAppointmentTextView));
		save(home, add);
		return day.getTimeInMillis();
	}

	/** Adds a prescription renewed in 3 weeks and returns the renewal time shown by the picker. */
	private static long addPrescription(Activity home, String name) {
		ActivityController<AddReminderActivity_> c = openAdd(home);
		AddReminderActivity_ add = c.get();
		chooseType(c, R.id.mPrescriptionTypeTextView);
		assertEquals(View.VISIBLE, add.findViewById(R.id.mAddPrescriptionReminderLayout).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.mAddMedicineReminderLayout).getVisibility());
		((EditText) add.findViewById(R.id.mPrescriptionNameEditText)).setText(name);
		Activity picker = pickDate(add, R.id.mPrescriptionDateLayout);
		((Spinner) picker.findViewById(R.id.mNumberSpinner)).setSelection(2);
		((Spinner) picker.findViewById(R.id.mIntervalSpinner)).setSelection(0);
		AppRun.idle(100);
		Calendar renewal = Calendar.getInstance();
		renewal.add(Calendar.WEEK_OF_YEAR, 3);
		// The expected renewal is at 12:00 three weeks from today. Only its date is compared with
		// the picker's text.
		renewal.set(Calendar.HOUR_OF_DAY, 12);
		renewal.set(Calendar.MINUTE, 0);
		assertTrue(text(picker, R.id.mInfoTextView).endsWith(
				android.text.format.DateFormat.format(add.getString(R.string.day_date_formatter), renewal).toString()));
		returnDate(add, picker);
		save(home, add);
		return renewal.getTimeInMillis();
	}

	/** The type row opens the type screen; the chosen type comes back before the add screen resumes. */
	private static void chooseType(ActivityController<AddReminderActivity_> c, int typeId) {
		tap(c.get(), R.id.mReminderTypeTextView);
		Activity types = AppRun.follow(c.get());
		// The type screen opens with Medicines selected.
		assertTrue(types.findViewById(R.id.mMedicinesTypeTextView).isSelected());
		types.findViewById(typeId).performClick();
		// Pausing, delivering the result and then resuming follows Android's order, where an
		// activity result arrives before onResume.
		c.pause();
		AppRun.returnResult(c.get(), types);
		c.resume();
	}

	private static Activity pickDate(Activity add, int rowId) {
		add.findViewById(rowId).performClick();
		return AppRun.follow(add);
	}

	private static void returnDate(Activity add, Activity picker) {
		// OK on the picker sets its result, which is then handed back to the add screen.
		shadowOf(picker).clickMenuItem(R.id.MENU_OK);
		AppRun.returnResult(add, picker);
	}

	private static void save(Activity home, Activity add) {
		shadowOf(add).clickMenuItem(R.id.MENU_OK);
		// A finishing add screen shows that the save was accepted; its result then goes back to
		// Home.
		assertTrue(add.isFinishing());
		AppRun.returnResult(home, add);
	}

	private static void setTime(int hour, int minute) {
		// The tap just before this is expected to have shown the time dialog, so the latest dialog
		// is used.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
	}

	/** Answers the confirmation dialog and returns its message. */
	private static String answer(int button) {
		// Idling first lets the dialog opened by the tap appear. The message is read from the
		// shadow after the click.
		AppRun.idle(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		AppRun.idle(0);
		return shadowOf(dialog).getMessage().toString();
	}

	private static void modify(LinearLayout list, int position, String name) {
		list.getChildAt(position).findViewById(R.id.modify).performClick();
		EditText field = list.getChildAt(position).findViewById(R.id.mMedicineEditText);
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText(name);
		// The Done action commits the edited name; an empty name removes the medicine.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static void tap(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The names shown by the rows (medicine names, or the reminders' texts). */
	private static String names(android.view.ViewGroup list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Add-screen rows are MedicineListItem views showing R.id.name, while list rows show
			// R.id.mReminderText.
			TextView name = row.findViewById(row instanceof MedicineListItem ? R.id.name : R.id.mReminderText);
			names.append(i == 0 ? "" : " ").append(name.getText());
		}
		return names.toString();
	}

	private static int reminderAlarms(Activity home) {
		int count = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) home.getSystemService(Activity.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only reminder alarms are counted, so other alarms Home schedules, such as the 30-day
			// advices, do not affect the count.
			count += Constants.ACTION_ALARM_REMINDER.equals(shadowOf(alarm.operation).getSavedIntent().getAction()) ? 1 : 0;
		}
		return count;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Model-level rules for reminders. CalendarHelper turns calendar events whose title is a type word
 * and a name into reminders, and keeps only those still to come. MedicineReminder converts between
 * one ", "-joined medicines string and a list, and can add and remove medicines by position.
 */
package com.bralatro.modules.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bralatro.sqlcipher.model.CalendarReminder;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.sqlcipher.model.Reminder;
import com.bralatro.utils.CalendarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

	/** Calendar events are reminders when their title is "<type> <name>" and they are still to come. */
	@Test
	public void calendarEventTitlesGiveTypeAndName() {
		Context app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// The double space and trailing space check that the name is read back trimmed as
		// "Amlodipine".
		CalendarHelper.insertEvent(app, "Prescription  Amlodipine ", now + 7200000);
		CalendarHelper.insertEvent(app, "Doctor Martin", now + 3600000);
		// "Dentist" is not a reminder type, so this event is neither listed nor found by id.
		int other = CalendarHelper.insertEvent(app, "Dentist Bernard", now + 3600000);
		// A minute in the past, so it is left out even though its title is valid.
		CalendarHelper.insertEvent(app, "Doctor Past", now - 60000);

		List<Reminder> reminders = CalendarHelper.getAllReminder(app);
		// The two kept reminders come in time order: the doctor at +1 h before the prescription at
		// +2 h.
		assertEquals(2, reminders.size());
		assertEquals(Reminder.Type.Doctor, reminders.get(0).getType());
		assertEquals("Martin", ((CalendarReminder) reminders.get(0)).getName());
		assertEquals(Reminder.Type.Prescription, reminders.get(1).getType());
		assertEquals("Amlodipine", ((CalendarReminder) reminders.get(1)).getName());
		assertNull(CalendarHelper.getById(app, other));
	}

	/** The medicines are stored as one ", "-joined string and read back as a list. */
	@Test
	public void medicinesStringAndList() {
		// The date plays no part here; 0 is enough.
		MedicineReminder reminder = new MedicineReminder(Reminder.Type.Medicines, 0, "Aspirin, Iron");
		assertEquals(Arrays.asList("Aspirin", "Iron"), reminder.getMedicineList());
		reminder.addMedicine("Zinc");
		assertEquals("Aspirin, Iron, Zinc", reminder.getMedicines());
		// Removal is by position in the list, so index 0 drops "Aspirin".
		reminder.removeMedicine(0);
		assertEquals("Iron, Zinc", reminder.getMedicines());
	}
}

package com.bralatro.sqlcipher.model;

import java.util.Calendar;

/**
 * CalendarReminder class is use for the reminders
 * display on calendar. Contrary to the {@link MedicineReminder}
 * object, this object doesn't need to be saved in database
 * so it is not an ORMLite class.
 *
 */
public class CalendarReminder extends Reminder {

	/**
	 * Held only in memory: this class carries no ORMLite annotations, so the name is never stored
	 * in a table.
	 */
	private String mName;

    /**
     * Class constructor taking the id of the {@link MedicineReminder} event
     * that generated it, the type of the reminder, the date when to
     * send the alarm, the name of the reminder
     *
     * @param id is an Integer, it is the id of the {@link MedicineReminder}
     * @param type is a Type, type of the event reminder
     * @param date is a long, the time in miliseconde when the reminder should be displayed
     * @param name is a String, the name of the reminder
     */
	public CalendarReminder(int id, Type type, long date, String name) {
		// A null type throws NullPointerException here, because the parent constructor reads
		// type.mId.
		super(id, type, date);
		mName = name;
	}

    /**
     * Class constructor taking the id of the {@link MedicineReminder} event
     * that generated it, the type of the reminder and the date
     * when to display the reminder.
     *
     * @param id is an Integer, it is the id of the {@link MedicineReminder}
     * @param type is a Type, type of the event reminder
     * @param date is a Calendar, it is the date when to display the reminder
     */
	public CalendarReminder(int id, Type type, Calendar date) {
		// A null Calendar throws NullPointerException; only its millisecond value is kept, so
		// later changes to the Calendar do not reach this reminder.
		super(id, type, date.getTimeInMillis());
		// This constructor has no name argument, so the name is empty rather than null.
		mName = "";
	}

    /**
     * Class constructor taking the id of the {@link MedicineReminder} event
     * that generated it, the type of the reminder, the date when to
     * send the alarm, the name of the reminder
     *
     * @param id is an Integer, it is the id of the {@link MedicineReminder}
     * @param type is a Type, type of the event reminder
     * @param name is a String, the name of the reminder
     * @param date is a Calendar, it is the date when to display the reminder
     */
	public CalendarReminder(int id, Type type, Calendar date, String name) {
		super(id, type, date.getTimeInMillis());
		// The name is stored as given, so a null name stays null and getName can return null.
		mName = name;
	}

    /**
     * Return the name of the reminder
     *
     * @return String
     */
    public String getName() {
		return mName;
	}

    /**
     * Set the name of the reminder
     *
     * @param name is a String
     */
	public void setName(String name) {
		mName = name;
	}

}

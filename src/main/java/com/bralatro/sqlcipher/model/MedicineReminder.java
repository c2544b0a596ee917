package com.bralatro.sqlcipher.model;

import android.text.format.DateFormat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * MedicineReminder class is use to make a list of reminder (like taking medecine at a
 * specific time ...).
 *
 */
@DatabaseTable
public class MedicineReminder extends Reminder {

    /**
     * split treats this as a regular expression, which here matches the literal ", ". For example
     * "A, B" gives [A, B], and a medicine name that contains ", " comes back as two entries.
     */
    private static final String SEPARATOR = ", ";
    /**
     * mHour is rebuilt from mDate with this pattern; for example a reminder at 8:05 stores
     * "08:05".
     */
    private static final String TIME = "kk:mm";

    @DatabaseField(columnName = "medicines") private String mMedicines;
    @DatabaseField(columnName = "hour") private String mHour;
    private ArrayList<String> mMedicineList;

    /**
     * Default class constructor
     */
    public MedicineReminder() {
        super();

        // mType has no column, so a reminder loaded from the table gets it only from this line;
        // mTypeId keeps its default 0, which is the id of Medicines.
        mType = Type.Medicines;

        // mMedicines has no initializer, so it is still null here and the list always starts
        // empty. ORMLite fills the string only after construction, so generateMedicineList has to
        // run to rebuild the list.
        if (mMedicines != null && mMedicines.length() > 0) {
            this.mMedicineList = new ArrayList<String>(Arrays.asList(mMedicines.split(SEPARATOR)));
        } else {
            this.mMedicineList = new ArrayList<String>();
        }
    }

    /**
     * Class constructor using the specified type and start date for the
     * reminder, adds the medicines list directly as a string
     *
     * @param type is a Type, type of the event reminder
     * @param date is a long, the time in miliseconde when the reminder should be displayed
     * @param medicines is a String, the list of medicines in String format
     */
    public MedicineReminder(Type type, long date, String medicines) {
        super(type, date);
        // super must run first because mHour is derived from the mDate it sets.
        mHour = DateFormat.format(TIME, mDate).toString();
        mMedicines = medicines;

        // A null medicines string throws NullPointerException here.
        if (medicines.length() > 0) {
            this.mMedicineList = new ArrayList<String>(Arrays.asList(mMedicines.split(SEPARATOR)));
        } else {
            this.mMedicineList = new ArrayList<String>();
        }
    }

    /**
     * Class constructor using the specified type and start date for the
     * reminder, adds a list of medicines the user has to take at the provided time
     *
     * @param type is a Type, type of the event reminder
     * @param date is a long, the time in miliseconde when the reminder should be displayed
     * @param medicineList is an ArrayList of String, a list of medicines
     */
    public MedicineReminder(Type type, long date, ArrayList<String> medicineList) {
        super(type, date);
        mHour = DateFormat.format(TIME, mDate).toString();
        // The caller's list is kept, not copied, so later changes to it show in this reminder
        // without rebuilding mMedicines.
        mMedicineList = medicineList;
        generateMedicinesString();
    }

    /**
     * Return the list of medicines
     *
     * @return ArrayList of String
     */
    public ArrayList<String> getMedicineList() {
    	return mMedicineList;
    }

    /**
     * Set the list of medicines as the one passed in parameter
     *
     * @param medicineList is an ArrayList of String
     * 
     */
    public void setMedicineList(ArrayList<String> medicineList) {
    	// mMedicines is not rebuilt here; call generateMedicinesString before the string is read
    	// or saved.
    	this.mMedicineList = medicineList;
    }

    /**
     * Return the list of medicines as a String
     *
     * @return String
     */
    public String getMedicines() {
        return mMedicines;
    }

    /**
     * Add a medicine string to the list of medicines as the one passed in parameter
     *
     * @param medicine is a String
     */
    public void addMedicine(String medicine) {
        mMedicineList.add(medicine);
        generateMedicinesString();
    }

    /**
     * Remove the medicine at the position provided in parameter from the list
     *
     * @param position is an integer, the position of the medicine that needs to be
     * remove from the list of medicines.
     * 
     */
    public void removeMedicine(int position) {
        // An index that is out of range throws IndexOutOfBoundsException, and the string is left
        // unchanged.
        mMedicineList.remove(position);
        if (mMedicineList.isEmpty()) {
            mMedicines = "";
        } else {
        	this.generateMedicinesString();
	    }
    }

    /**
     * Generate a string with all the medicines from the list of medicines, using
     * the SEPARATOR to separate each medicine's name.
     */
    public void generateMedicinesString() {
        if (mMedicineList.isEmpty()) {
            mMedicines = "";
        } else {
            StringBuilder temp = new StringBuilder(mMedicineList.get(0));
            for (int i=1; i<mMedicineList.size(); ++i) {
                temp.append(SEPARATOR).append(mMedicineList.get(i));
            }
            mMedicines = temp.toString();
        }
    }

    /**
     * Generate a list of string of all the medicines from the string, using
     * the SEPARATOR to separate each medicine's name.
     */
    public void generateMedicineList() {
        // A null or empty string leaves the current list unchanged, so removed entries are not
        // cleared.
        if (mMedicines != null && mMedicines.length() > 0) {
        	if (mMedicineList != null) {
        		// The existing list is refilled rather than replaced, so callers that hold a
        		// reference to it see the new contents.
        		mMedicineList.clear();
        		mMedicineList.addAll(Arrays.asList(mMedicines.split(SEPARATOR)));
        	} else {
        		mMedicineList = new ArrayList<String>(Arrays.asList(mMedicines.split(SEPARATOR)));
        	}
        } 
    }

    /**
     * Override the Reminder parent class setter setDate method
     * that makes it also set the field mHour storing as a hour
     * the new date.
     *
     * @param date is a long, the date for the reminder event
     * to happen in milliseconds format
     * 
     */
    @Override
    public void setDate(long date) {
        super.setDate(date);
        mHour = DateFormat.format(TIME, mDate).toString();
    }
}

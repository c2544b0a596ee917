package com.bralatro.sqlcipher.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.bralatro.utils.DateHelper;

import java.util.Calendar;

/**
 * MeasureSample is responsible for :
 * <ul>
 *     <li>storing a blood pressure x 2 measures of 1 day.
 *     There are morning and evening values for each day with possible not available
 *     values if the patient have filled only the morning or only
 *     the evening value.</li>
 * </ul><br/>
 *
 */

@DatabaseTable
public class MeasureSample implements Comparable<MeasureSample> {

    /**
     * These are the column names in the table; queries that filter or sort on a column must use
     * these constants, and renaming one changes the stored schema.
     */
    public static final String FIELD_NAME_DATE = "date";
    public static final String FIELD_NAME_SYS_VALUE = "sys_value";
    public static final String FIELD_NAME_DIA_VALUE = "dia_value";
    public static final String FIELD_NAME_IS_MORNING = "is_morning";

    /**
     * ORMLite assigns the id on insert, so it stays 0 until the sample has been saved.
     */
    @DatabaseField(generatedId = true) private transient int id;
    /**
     * -1 marks a value the patient has not entered yet; see isNotAvailable.
     */
    @DatabaseField(columnName=FIELD_NAME_SYS_VALUE) private int sysValue = -1;
    @DatabaseField(columnName=FIELD_NAME_DIA_VALUE) private int diaValue = -1;
    /**
     * A sample built without an explicit flag counts as a morning measure.
     */
    @DatabaseField(columnName=FIELD_NAME_IS_MORNING) private boolean isMorning = true;
    @DatabaseField(columnName=FIELD_NAME_DATE) private long date;

    public MeasureSample() {}

    /**
     * Class constructor taking a date in milliseconds and some parameters of a blood pressure
     * measure.
     *
     * @param date an in in milliseconds
     * @param systolicValue an int
     * @param diastolicValue an int
     * @param isMorning is a boolean, it's true if it's the morning measure
     */
    public MeasureSample(long date, int systolicValue, int diastolicValue, boolean isMorning) {
        // The given time passes through DateHelper.getDateWithoutTime before it is stored, whereas
        // setDate stores its argument unchanged.
        this.date = DateHelper.getDateWithoutTime(date).getTimeInMillis();
        sysValue = systolicValue;
        diaValue = diastolicValue;
        this.isMorning = isMorning;
    }

    /**
     * Class constructor taking a date in milliseconds, a boolean to know if it's a morning
     * or an evening measure.
     *
     * @param date an in in milliseconds
     * @param isMorning is a boolean, it's true if it's the morning measure
     */
    public MeasureSample(long date, boolean isMorning) {
        // Both values start at -1, so isNotAvailable is true until update or the setters supply
        // real values.
        this(date, -1, -1, isMorning);
    }

    /**
     * Class constructor taking a date in milliseconds.
     *
     * @param date an in in milliseconds
     */
    public MeasureSample(long date) {
        this(date, true);
    }

    /**
     * Update the systolic and diastolic values of this measure.
     *
     * @param systolicValue an int
     * @param diastolicValue an int
     */
    public void update(int systolicValue, int diastolicValue) {
        // Values are not checked; passing -1 for either one makes the sample unavailable again.
        sysValue = systolicValue;
        diaValue = diastolicValue;
    }

    /**
     * Override the {@link Object#toString()} method.
     *
     * @return String
     */
    @Override
    public String toString() {
        return "id: " + id +
               ", date: " + date +
               ", systolic: " + sysValue +
               " , diastolic: " + diaValue +
               " , isMorning: " + isMorning;
    }

    /**
     * Compare this object to the specified one by date. An earlier measure is less than a
     * later one.
     *
     * @param measureSample is a MeasureSample
     * @return an integer, negative if less, zero if equal and positive if greater.
     */
    @Override
    public int compareTo(MeasureSample measureSample) {
        // Only the stored millisecond values are compared, so a morning and an evening sample with
        // the same date compare as 0. A null argument throws NullPointerException.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.date);
        Calendar otherDate = Calendar.getInstance();
        otherDate.setTimeInMillis(measureSample.date);
        return date.compareTo(otherDate);
    }

    /**
     * Get the id of this measure.
     *
     * @return an int
     */
    public int getId() {
        return id;
    }

    /**
     * Set the id of this measure.
     *
     * @param id an int
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get the date of this measure.
     *
     * @return a long in milliseconds
     */
    public long getDate() {
        return date;
    }

    /**
     * Set the date of this measure.
     *
     * @param date a long in milliseconds
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Get the systolic value of this measure.
     *
     * @return an int
     */
    public int getSysValue() {
        return sysValue;
    }

    /**
     * Set the systolic value of this measure.
     *
     * @param value an int that corresponds to the new value
     */
    public void setSysValue(int value) {
        sysValue = value;
    }

    /**
     * Get the diastolic value of this measure.
     *
     * @return an int
     */
    public int getDiaValue() {
        return diaValue;
    }

    /**
     * Set the diastolic value of this measure.
     *
     * @param value an int that corresponds to the new value
     */
    public void setDiaValue(int value) {
        diaValue = value;
    }

    /**
     * Return a boolean that specifies if the user has not entered any data for this measure or
     * not. It is possible to enter only morning or evening value. In that case, the other will be
     * equal to -1 in this case.
     *
     * @return a boolean
     */
    public boolean isNotAvailable() {
        // A single missing value is enough: with sys 120 and dia -1 the sample is still not
        // available.
        return diaValue == -1 || sysValue == -1;
    }

    /**
     * Return true if this measure is a morning value or false if this is an evening one.
     *
     * @return a boolean, true if morning
     */
    public boolean isMorning() {
        return isMorning;
    }

    /**
     * Set if this measure is morning or evening.
     *
     * @param isMorning a boolean, true if morning
     */
    public void setMorning(boolean isMorning) {
        this.isMorning = isMorning;
    }

}

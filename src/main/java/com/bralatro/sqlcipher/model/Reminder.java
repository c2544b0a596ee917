package com.bralatro.sqlcipher.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.bralatro.R;

/**
 * Reminder class is responsible for :
 * <ul>
 *  <li>encapsulating a reminder with an id, a date and a type</li>
 * </ul>
 *
 */
@DatabaseTable
public class Reminder {

    /**
     * Not stored; only mTypeId is saved, so mType must be kept in line with it through setType or
     * the constructors.
     */
    protected Type mType;
    @DatabaseField(generatedId = true)
    protected transient int id = 0;
    @DatabaseField(columnName = "type")
    protected int mTypeId;
    @DatabaseField(columnName = "date")
    protected long mDate;

    /**
     * Enum class use to create different type of events. Used by the {@link Reminder} class,
     * its {@link Type#mId} attribute is store in its {@link Reminder#mTypeId} field.
     *
     */
    public enum Type {
        /**
         * The numeric ids are what the table stores in mTypeId, so changing an id changes how
         * saved reminders are read back.
         */
        Medicines(0, R.string.my_reminder_type_medicine),
        Doctor(1, R.string.my_reminder_type_doctor),
        Prescription(2, R.string.my_reminder_type_prescription);
        
        public int mId;
        public int mStringId;
        
        Type(int id, int stringId) {
            this.mId = id;
            this.mStringId = stringId;
        }

        public static Type getById(int id) {
            for (Type t : values()) {
                if (t.mId == id) {
                    return t;
                }
            }
            // An unknown id returns null rather than throwing.
            return null;
        }
        
        public static Type getByName(Context context, String typeName) {
            if(typeName == null || typeName.isEmpty()) {
                return null;
            }
            for (Type t : values()) {
                // The match uses the string in the current locale, so a name saved under another
                // language returns null.
                if (typeName.equals(context.getString(t.mStringId))) {
                    return t;
                }
            }
            return null;
        }
        
        public static String toString(Type type, Context context) {
            // A null type throws NullPointerException.
            return context.getString(type.mStringId);
        }
    }
    
    /**
     * Default class constructor
     */
    public Reminder() {}

	/**
	 * Class constructor using the specified type, the date
	 * and the ID of the reminder.
	 *
     * @param id is an int, the ID of the reminder
	 * @param typeId is an int, type of event
	 * @param date is a long, the date for the reminder event
	 * to happen in milliseconds format
	 *
	 */
	public Reminder(int id, int typeId, long date) {
        this.id = id;
        // With an unknown type id, mType becomes null while mTypeId keeps the raw value.
        mType = Type.getById(typeId);
		mDate = date;
		mTypeId = typeId;
	}

    /**
     * Class constructor using the specified type, date
     * and the id of the reminder.
     *
     * @param type is a Type, type of event
     * @param date is a long, the date for the reminder event
     * to happen in milliseconds format
     *
     */
    public Reminder(int id, Type type, long date) {
        this.id = id;
        mType = type;
        mDate = date;
        mTypeId = type.mId;
    }

	/**
	 * Class constructor using the specified type and date.
	 *
	 * @param type is a Type, type of event
	 * @param date is a long, the date for the reminder event 
	 * to happen in milliseconds format
	 * 
	 */
	public Reminder(Type type, long date) {
		mType = type;
		mDate = date;
        mTypeId = type.mId;
	}

	/**
	 * Return the id of the current reminder
	 *
	 * @return an int
	 * 
	 */
	public int getId() {
		return id;
	}

    /**
     * Set the id of the current reminder
     *
     * @param id is an int
     *
     */
    public void setId(int id) {
        this.id = id;
    }

	/**
	 * Return the date of the current reminder
	 * 
	 * @return a long
	 */
	public long getDate() {
		return mDate;
	}

	/**
	 * Set the date of the current reminder
	 * 
	 * @param date is a long
	 */
	public void setDate(long date) {
        this.mDate = date;
    }

	/**
	 * Return the type of the current reminder
	 * 
	 * @return a Type object
	 */
	public Type getType() {
		return mType;
	}

	/**
	 * Set the type of the current reminder
	 *
	 * @param type is a Type object
	 */
	public void setType(Type type) {
		mType = type;
        // A null type throws NullPointerException after mType has already been set to null.
        mTypeId = mType.mId;
	}
}

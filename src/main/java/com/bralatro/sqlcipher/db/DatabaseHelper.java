/*
 * Opens a passphrase-protected SQLCipher database through an ORMLite helper and hands out lazily
 * built DAOs for measure samples and medicine reminders. The constructor opens the writable
 * database at once, so table creation (onCreate) or drop-and-recreate (onUpgrade) runs during
 * construction. close() drops the cached DAOs so the getters build new ones afterwards.
 */
package com.bralatro.sqlcipher.db;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelperCipher;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.sqlcipher.model.MedicineReminder;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseHelper extends OrmLiteSqliteOpenHelperCipher {

	private static final String DATABASE_NAME = "servier.db";

	/**
	 * Raising this makes onUpgrade drop and recreate both tables, discarding their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<MeasureSample, Integer> mMeasureSampleDAO = null;
	private Dao<MedicineReminder, Integer> mMedicineReminderDAO = null;

	public DatabaseHelper(Context context, String passphrase) {
		super(context, context.getDatabasePath(DATABASE_NAME).getPath(),
				passphrase, null, DATABASE_VERSION);

		// When the database file is absent, mkdirs followed by delete creates the parent
		// directories and removes only the leaf. This leaves an existing directory in which the
		// file can be created.
		File file = context.getDatabasePath(DATABASE_NAME);
		if (!file.exists()) {
			file.mkdirs();
			file.delete();
		}

		// Opening here forces creation or upgrade in the constructor rather than on first DAO use.
		SQLiteDatabase db = this.getWritableDatabase(); 
		// The cursor is closed right away because only the statement's effect is wanted.
		Cursor cursor = db.rawQuery("PRAGMA ciper = 'aes-128-cbc'", null);
		cursor.close();
	}

	public Dao<MeasureSample, Integer> getMeasureSampleDAO() {
		// If getDao throws, the error is printed and null is returned, and the next call tries
		// again.
		if (mMeasureSampleDAO == null) {
			try {
				mMeasureSampleDAO = getDao(MeasureSample.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mMeasureSampleDAO;
	}

	public Dao<MedicineReminder, Integer> getMedicineReminderDAO() {
		if (mMedicineReminderDAO == null) {
			try {
				mMedicineReminderDAO = getDao(MedicineReminder.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mMedicineReminderDAO;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// Either SQLException aborts creation by rethrowing, so the database is not marked created
		// without its tables.
		try {
			TableUtils.createTable(connectionSource, MeasureSample.class);
			TableUtils.createTable(connectionSource, MedicineReminder.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// In case of change in DB version, drop and recreate all
			TableUtils.dropTable(connectionSource, MeasureSample.class, true);
			TableUtils.dropTable(connectionSource, MedicineReminder.class, true);

			// A RuntimeException from onCreate is caught below and only logged, not rethrown.
			onCreate(database, connectionSource);
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade",
					e);
		}
	}

	@Override
	public void close() {
		super.close();

		mMeasureSampleDAO = null;
		mMedicineReminderDAO = null;
	}
}

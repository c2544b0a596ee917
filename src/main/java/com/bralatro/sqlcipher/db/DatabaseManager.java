package com.bralatro.sqlcipher.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.sqlcipher.model.MedicineReminder;
import com.bralatro.utils.Constants;
import com.bralatro.utils.DateHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class DatabaseManager {

	/**
	 * Renvoie l'instance unique de la classe, créée au préalable par
	 * {@link com.bralatro.sqlcipher.db.DatabaseManager#initialize(Context, String)}.
	 *
	 * @return DatabaseManager une instance de DatabaseManager, ou null si non initialisée
	 */
	public static DatabaseManager getInstance() {
		return instance;
	}

	private static DatabaseManager instance;

	private DatabaseHelper mHelper;

	/**
	 * <p> Cette méthode permet d'initialiser la database </p>
	 */
	public static void initialize(Context ctx, String password) {
		if (instance == null) {
			instance = new DatabaseManager(ctx, password);
		}
	}

	private DatabaseManager(Context ctx, String password) {
		mHelper = new DatabaseHelper(ctx, password);
	}

	/**
	 * <p> Cette méthode renvoie tous les samples de la bdd.</p>
	 * @return List
	 */
	public List<MeasureSample> getAllSamples() {
		List<MeasureSample> list = null;
		try {
			list = mHelper.getMeasureSampleDAO().queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * <p> Cette méthode permet d'ajouter une sample de mesure dans la bdd.</p>
	 * @param sample de mesure à ajouter à la bdd
	 */
	public void addMeasureSample(MeasureSample sample) {
		try {
			mHelper.getMeasureSampleDAO().createOrUpdate(sample);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p> Cette méthode renvoie si la bdd est vide ou non.</p>
	 * @return boolean true si la bdd est vide, false sinon.
	 *
	 */
	public boolean isEmpty() {
		List<MeasureSample> list = null;
		try {
			list = mHelper.getMeasureSampleDAO().queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return list.isEmpty();
	}

	/**
	 * <p> Cette méthode supprime dans la bdd, tous les samples de mesure.</p>
	 */
	public void removeAllSamples() {
		try {
			TableUtils.dropTable(mHelper.getConnectionSource(),
					MeasureSample.class, true);
			TableUtils.createTable(mHelper.getConnectionSource(),
					MeasureSample.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p> Cette méthode récupère dans la bdd, une sample de mesure en fonction de sa date et peut etre matin.</p>
	 * @param date, date de la sample
	 * @param isMorning, si la sample est la mesure du matin ou non
	 *
	 * @return MeasureSample sample de mesure.
	 */
	public MeasureSample getMeasureSample(long date, boolean isMorning) {
		// The date is truncated to noon of its day, so only samples stored with a noon
		// date match.
		MeasureSample result = null;
		try {
			date = DateHelper.getDateWithoutTime(date).getTimeInMillis();
			Log.i(getClass().getName(), "call getMeasureSample for date :"
					+ date);
			Dao<MeasureSample, Integer> dao = mHelper.getMeasureSampleDAO();
			QueryBuilder<MeasureSample, Integer> qBuilder = dao.queryBuilder();

			qBuilder.where().eq(MeasureSample.FIELD_NAME_DATE, date).and()
					.eq(MeasureSample.FIELD_NAME_IS_MORNING, isMorning);

			result = dao.queryForFirst(qBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <p> Cette méthode récupère dans la bdd, une sample de mesure en fonction de sa date et peut etre matin.</p>
	 * @param startDate, date de la sample
	 * @param isMorning, si la sample est la mesure du matin ou non
	 *
	 * @return List<MeasureSample> une liste de sample de mesure.
	 */
	public List<MeasureSample> getWeekSample(long startDate, boolean isMorning) {
		long fromDate = DateHelper.getDateWithoutTime(startDate)
				.getTimeInMillis();

		Calendar endDate = Calendar.getInstance();
		endDate.setTimeInMillis(fromDate);
		endDate.add(Calendar.DAY_OF_YEAR, 6);
		long toDate = endDate.getTimeInMillis();

		return getPeriodSamples(fromDate, toDate, isMorning);
	}

	/**
	 * <p> Cette méthode récupère dans la bdd, une sample de mesure en fonction de sa date, peut etre matin et une date de fin.</p>
	 *
	 * @param startDate, date de la sample
	 * @param endDate, date de fin pour récupérer une plage de sample.
	 * @param isMorning, si la sample est la mesure du matin ou non
	 *
	 * @return List<MeasureSample> une liste de sample de mesure.
	 */
	public List<MeasureSample> getPeriodSamples(long startDate, long endDate,
												boolean isMorning) {
		startDate = DateHelper.getDateWithoutTime(startDate).getTimeInMillis();
		endDate = DateHelper.getDateWithoutTime(endDate).getTimeInMillis();
		Log.i(getClass().getName(), "call getWeekSample for date :"
				+ startDate);

		List<MeasureSample> result = null;
		try {
			Dao<MeasureSample, Integer> dao = mHelper.getMeasureSampleDAO();
			QueryBuilder<MeasureSample, Integer> qBuilder = dao.queryBuilder();

			qBuilder.where().ge(MeasureSample.FIELD_NAME_DATE, startDate)
					.and()
					.le(MeasureSample.FIELD_NAME_DATE, endDate)
					.and()
					.eq(MeasureSample.FIELD_NAME_IS_MORNING,
							isMorning);

			List<MeasureSample> results = dao.query(qBuilder.prepare());
			result = initDataTable(results, startDate, endDate, isMorning);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <p> Cette méthode complète les jours sans mesure par des samples vides et trie par ordre croissant les sample de mesure.</p>
	 *
	 * @param list une liste de sample de mesure.
	 * @param startDate, date de la première sample
	 * @param endDate, date de fin pour récupérer une plage de sample.
	 * @param isMorning, si la sample est la mesure du matin ou non
	 *
	 * @return List<MeasureSample> une liste de sample de mesure.
	 */
	private List<MeasureSample> initDataTable(List<MeasureSample> list,
											  long startDate, long endDate, boolean isMorning) {

		Hashtable<Long, MeasureSample> dataTable = new Hashtable<Long, MeasureSample>();
		long date = startDate;
		long diff = DateHelper.daysBetween(startDate, endDate) + 1;
		for (int i = 0; i < diff; i++) {
			MeasureSample sample = new MeasureSample(date, isMorning);
			dataTable.put(sample.getDate(), sample);
			date = addDaysToDate(date, 1);
		}

		// Stored samples replace placeholders by their noon-of-day key; if two fall on the same day,
		// the later one in the list wins.
		for (MeasureSample sample : list) {
			dataTable.put(
					DateHelper.getDateWithoutTime(sample.getDate())
							.getTimeInMillis(), sample);
		}

		List<MeasureSample> newList = new ArrayList<MeasureSample>(
				dataTable.values());

		// Hashtable order is arbitrary, so the list is sorted by MeasureSample's own ordering.
		Collections.sort(newList);

		return newList;
	}

	private long addDaysToDate(long time, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.DATE, days);
		return c.getTimeInMillis();
	}

	/**
	 * Returns -1 when the query fails, including on an empty table, where Min(date) yields no
	 * number to parse.
	 */
	public long getOldestSampleDate() {
		long oldestdate = -1;
		try {
			Dao<MeasureSample, Integer> dao = mHelper.getMeasureSampleDAO();
			QueryBuilder<MeasureSample, Integer> qBuilder = dao.queryBuilder();

			qBuilder.selectRaw("Min(date)");
			GenericRawResults<String[]> rawResults = dao.queryRaw(qBuilder
					.prepareStatementString());

			oldestdate = Long.parseLong(rawResults.getFirstResult()[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oldestdate;
	}

	/*
	 * Medicine reminders
	 */

	public List<MedicineReminder> getAllMedicineReminders() {
		List<MedicineReminder> results = new ArrayList<MedicineReminder>();

		try {
			results.addAll(mHelper.getMedicineReminderDAO().queryBuilder()
					.orderBy("hour", true).query());
		} catch (Exception e) {
			Log.e(Constants.TAG, "getAllMedicineReminders : failed", e);
		}

		return results;
	}

	/**
	 * Only reminders with an hour strictly after the given value, in ascending hour order,
	 * compared as stored column values.
	 */
	public List<MedicineReminder> getMedicineRemindersForToday(CharSequence hour) {
		List<MedicineReminder> results = new ArrayList<MedicineReminder>();

		try {
			QueryBuilder<MedicineReminder, Integer> queryBuilder = mHelper
					.getMedicineReminderDAO().queryBuilder();
			queryBuilder.setWhere(queryBuilder.where().gt(
					"hour", hour));
			queryBuilder.orderBy("hour", true);

			results.addAll(queryBuilder.query());
		} catch (Exception e) {
			Log.e(Constants.TAG, "getAllMedicineReminders : failed", e);
		}

		return results;
	}

	public MedicineReminder getMedicineReminder(int id) {
		MedicineReminder result = null;

		try {
			result = mHelper.getMedicineReminderDAO().queryForId(id);
		} catch (SQLException e) {
			Log.e(Constants.TAG, "getMedicineReminder : failed", e);
		}

		return result;
	}

	public int removeMedicineReminder(MedicineReminder reminder) {
		int result = 0;

		try {
			result = mHelper.getMedicineReminderDAO().delete(reminder);
		} catch (SQLException e) {
			Log.e(Constants.TAG, "removeMedicineReminder : failed", e);
		}

		return result;
	}

	/**
	 * Returns the reminder's id even if saving failed.
	 */
	public long createOrUpdateReminder(MedicineReminder reminder) {
		try {
			mHelper.getMedicineReminderDAO().createOrUpdate(reminder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reminder.getId();
	}

	/**
	 * Clears all samples, then adds one morning and one night sample per day up to now, with
	 * values from 0 to 239.
	 */
	public void fakeData() {
		Calendar date = Calendar.getInstance();
		date.set(2013, Calendar.JUNE, 1);

		Random randomGenerator = new Random();

		// on efface d'abord les samples, si il y en a
		try {
			TableUtils.clearTable(
					mHelper.getConnectionSource(), MeasureSample.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		while (date.before(Calendar.getInstance())) {

			MeasureSample morningSample = new MeasureSample(
					date.getTimeInMillis(), randomGenerator.nextInt(240),
					randomGenerator.nextInt(240), true);
			MeasureSample nightSample = new MeasureSample(
					date.getTimeInMillis(), randomGenerator.nextInt(240),
					randomGenerator.nextInt(240), false);

			addMeasureSample(morningSample);
			addMeasureSample(nightSample);

			date.add(Calendar.DATE, 1);
		}
	}

}

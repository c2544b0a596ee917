/*
 * Single shared access point for sample records, holding one SampleDatabaseHelper. init must be
 * called before getInstance, which otherwise returns null, and only the first init call takes
 * effect. Each data method goes through the helper's DAO and catches every exception, printing it
 * and returning a fallback value instead of failing.
 */
package com.sample.sqlcipher.db;

import android.content.Context;

import com.j256.ormlite.table.TableUtils;
import com.sample.sqlcipher.model.SampleModel;

import java.util.List;

public class SampleDatabaseManager {

    private static SampleDatabaseManager instance;
    private SampleDatabaseHelper mHelper;

    public static void init(Context ctx, String secretKey) {
        // Later calls are ignored even when they pass a different key, so the first password stays
        // in use for the life of the process.
        if (instance == null) {
            instance = new SampleDatabaseManager(ctx, secretKey);
        }
    }

    /**
     * Initialize the SampleDatabaseManager with an existing helper.
     */
    public static void init(SampleDatabaseHelper dbHelper) {
        if (instance == null) {
            instance = new SampleDatabaseManager(dbHelper);
        }
    }

    public static SampleDatabaseManager getInstance() {
        return instance;
    }

    private SampleDatabaseManager(Context ctx, String secretKey) {
        mHelper = new SampleDatabaseHelper(ctx, secretKey);
    }

    private SampleDatabaseManager(SampleDatabaseHelper dbHelper) {
        mHelper = dbHelper;
    }

    public List<SampleModel> getAllSamples() {
        List<SampleModel> list = null;
        try {
            list = mHelper.getSampleModelDAO().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means the query failed; an empty table instead gives an empty list.
        return list;
    }

    public void addAgency(SampleModel sample) {
        try {
            mHelper.getSampleModelDAO().create(sample);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        boolean empty = true;

        try {
            // Loads every row just to test whether the table is empty; if anything fails, the
            // method reports true.
            empty = mHelper.getSampleModelDAO().queryForAll().isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return empty;
    }

    /**
     * Remove all the samples in the database
     */
    public void removeAllSamples() {
        try {

            // Dropping and recreating the table removes all rows in two steps; because both share
            // one try block, a failed drop also skips the create.
            TableUtils.dropTable(mHelper.getConnectionSource(), SampleModel.class, true);
            TableUtils.createTable(mHelper.getConnectionSource(), SampleModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

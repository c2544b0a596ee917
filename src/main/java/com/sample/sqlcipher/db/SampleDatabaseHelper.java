/*
 * OrmLite helper over a SQLCipher-encrypted SQLite file, servier2.db, in the app's database
 * directory, opened with the password given at construction. A new database gets the SampleModel
 * table, and a version change drops and recreates that table. Callers reach the rows through a DAO
 * that is created on first use and cached on the helper.
 */
package com.sample.sqlcipher.db;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelperCipher;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sample.sqlcipher.model.SampleModel;

import net.sqlcipher.database.SQLiteDatabase;

public class SampleDatabaseHelper extends OrmLiteSqliteOpenHelperCipher {

    private static final String DATABASE_NAME = "servier2.db";
    /**
     * Raising this number triggers onUpgrade, which deletes every stored sample.
     */
    private static final int DATABASE_VERSION = 1;
    private Dao<SampleModel, Integer> mSampleModelDAO = null;

    public SampleDatabaseHelper(Context ctx, String password) {

        super(ctx, ctx.getDatabasePath(DATABASE_NAME).getPath(), password, null, DATABASE_VERSION);
    }


    public Dao<SampleModel, Integer> getSampleModelDAO() {
        // If creating the DAO throws, null is returned and the next call tries again.
        if (mSampleModelDAO == null) {
            try {
                mSampleModelDAO = getDao(SampleModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSampleModelDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SampleModel.class);
        } catch (SQLException e) {
            Log.e(SampleDatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown as an unchecked exception so that a failed table creation stops the
            // database from opening, rather than leaving it without its table.
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // ignoreErrors is true, so a missing table does not prevent the table from being
            // recreated; any exception here is logged and not rethrown.
            TableUtils.dropTable(connectionSource, SampleModel.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (Exception e) {
            Log.e(SampleDatabaseHelper.class.getName(), "exception during onUpgrade", e);
        }
    }
}

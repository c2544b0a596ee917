// Stand-in for OrmLiteSqliteOpenHelperCipher, from a fork of ormlite-android for SQLCipher that
// no registry serves. The real work is done by the served ormlite-android 4.48
// OrmLiteSqliteOpenHelper over Android's own SQLite, since SQLCipher can't load on a desktop JVM.
// The password stays the open key in the API, but nothing can be encrypted with it here.
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class OrmLiteSqliteOpenHelperCipher {

	private final OrmLiteSqliteOpenHelper mHelper;

	public OrmLiteSqliteOpenHelperCipher(Context context, String databaseName, String password,
			CursorFactory factory, int databaseVersion) {
		mHelper = new OrmLiteSqliteOpenHelper(context, databaseName, factory, databaseVersion) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase database,
					ConnectionSource connectionSource) {
				OrmLiteSqliteOpenHelperCipher.this.onCreate(new SQLiteDatabase(database),
						connectionSource);
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase database,
					ConnectionSource connectionSource, int oldVersion, int newVersion) {
				OrmLiteSqliteOpenHelperCipher.this.onUpgrade(new SQLiteDatabase(database),
						connectionSource, oldVersion, newVersion);
			}
		};
	}

	public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

	public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion);

	public SQLiteDatabase getWritableDatabase() {
		return new SQLiteDatabase(mHelper.getWritableDatabase());
	}

	public ConnectionSource getConnectionSource() {
		return mHelper.getConnectionSource();
	}

	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		return mHelper.getDao(clazz);
	}

	public void close() {
		mHelper.close();
	}
}

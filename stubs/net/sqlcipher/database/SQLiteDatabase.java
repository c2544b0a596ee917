// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: SQLCipher's native library
// can't load on a desktop JVM, so this hands on to Android's own SQLite database (Robolectric
// provides it). Nothing is encrypted here. Only the members the app calls.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase mDatabase;

	public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		mDatabase = database;
	}

	/**
	 * SQLCipher loads its native libraries here; Android's SQLite needs none.
	 */
	public static void loadLibs(Context context) {
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new CipherCursor(mDatabase.rawQuery(sql, selectionArgs));
	}

	private static class CipherCursor extends CursorWrapper implements Cursor {
		CipherCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}

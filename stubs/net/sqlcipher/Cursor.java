// Stand-in for SQLCipher's net.sqlcipher.Cursor, which no registry serves: the cursor type of
// the stand-in net.sqlcipher.database.SQLiteDatabase, an Android cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}

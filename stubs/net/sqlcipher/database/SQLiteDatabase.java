/*
 * Stand-in for SQLCipher's SQLiteDatabase (see README). SQLCipher's native library is built for
 * Android's own C library and does not load on this JVM, so every call goes to Android's own
 * SQLiteDatabase, which runs real SQLite. It does not encrypt.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

public class SQLiteDatabase {
	final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Android's SQLite is built in, so there is no library to load.
	 */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
		return database.insertOrThrow(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}
}

/*
 * Stand-in for SQLCipher's SQLiteQueryBuilder (see README): builds and runs the query through
 * Android's own SQLiteQueryBuilder.
 */
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {
	private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

	public void setTables(String tables) {
		builder.setTables(tables);
	}

	public Cursor query(SQLiteDatabase database, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		return builder.query(database.database, projection, selection, selectionArgs, groupBy, having, sortOrder);
	}
}

/*
 * The contract the provider uses for each table: build or rebuild the schema, take the open
 * database through attachDatabase, then serve queries and writes. BaseColumns supplies the _id
 * primary-key column name.
 */
package com.cyleto.family.song.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;

public interface DbTable extends BaseColumns {
	String getTableName();

	void createTable(SQLiteDatabase database);

	void upgradeTable(SQLiteDatabase database);

	void attachDatabase(SQLiteDatabase database);

	Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	Uri insert(Uri uri, ContentValues values);

	int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	int delete(Uri uri, String selection, String[] selectionArgs);
}

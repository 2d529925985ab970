/*
 * A content provider that sends each request to the table object named by the first path segment
 * of the URI. onCreate stores the instance and builds the helper around this provider's own table
 * map. It registers the song and album tables into that shared map, opens the database once and
 * passes it to every table. Single reads and writes then run on each table's attached handle.
 */
package com.cyleto.family.song.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cyleto.family.song.db.tables.AlbumTable;
import com.cyleto.family.song.db.tables.DbTable;
import com.cyleto.family.song.db.tables.SongTable;

import java.util.HashMap;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class RHSStorage extends ContentProvider {
	private static RHSStorage instance;
	public static final Uri contentUri = Uri.parse("content://com.cyleto.family.song.db.RHSProvider");
	public RHSDatabaseHelper dbHelper;
	private HashMap<String, DbTable> tables = new HashMap<String, DbTable>();

	public static RHSStorage getInstance() {
		return instance;
	}

	@Override
	public boolean onCreate() {
		instance = this;
		initDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return getTable(uri).query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return getTable(uri).insert(uri, values);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int res = values.length;
		// Rows are written straight to the table inside one transaction. If any row throws, the
		// transaction is never marked successful, so endTransaction rolls back every row.
		// Listeners are notified once, after all rows are in.
		SQLiteDatabase database = getInstance().dbHelper.getDatabase();
		String table = getTable(uri).getTableName();
		database.beginTransaction();
		try {
			for (ContentValues rowValues : values) {
				long rowId = database.insertOrThrow(table, null, rowValues);
				if (rowId <= 0) {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}
			database.setTransactionSuccessful();
			getContext().getContentResolver().notifyChange(uri, null);
		} finally {
			database.endTransaction();
		}
		// The count is taken from the input length before inserting, and it is returned only when
		// every row went in.
		return res;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getTable(uri).delete(uri, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getTable(uri).update(uri, values, selection, selectionArgs);
	}

	public void initDatabase() {
		// The null check makes repeat calls do nothing.
		if (dbHelper == null) {
			dbHelper = new RHSDatabaseHelper(getContext(), tables);
			dbHelper.addTable("songs", new SongTable(getContext()));
			dbHelper.addTable("album", new AlbumTable(getContext()));
			// The SQLCipher native libraries must be loaded before the first open.
			SQLiteDatabase.loadLibs(getContext());
			SQLiteDatabase database = dbHelper.getDatabase();
			for (DbTable table : tables.values()) {
				table.attachDatabase(database);
			}
		}
	}

	private DbTable getTable(Uri uri) {
		// Keys come from addTable and match each table's getTableName: .../songs/3 selects
		// "songs".
		DbTable table = tables.get(uri.getPathSegments().get(0));
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}
}

/*
 * Stand-in for SQLCipher's SQLiteOpenHelper (see README): opens the database through Android's
 * own SQLiteOpenHelper. The key is taken and not used, since this stand-in does not encrypt.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {
	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase database) {
				SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(database));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase database, int oldVersion, int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(database), oldVersion, newVersion);
			}
		};
	}

	public SQLiteDatabase getWritableDatabase(String key) {
		try {
			// Any key opens the same unencrypted file here, whereas SQLCipher refuses a key that
			// does not match the database.
			return new SQLiteDatabase(helper.getWritableDatabase());
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage());
		}
	}

	public abstract void onCreate(SQLiteDatabase database);

	public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}

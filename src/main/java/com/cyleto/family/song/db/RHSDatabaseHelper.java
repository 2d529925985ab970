/*
 * Opens the SQLCipher-encrypted database with a key computed from the app signature, and creates
 * or rebuilds its tables. The table map is held by reference, so tables added through addTable are
 * the ones that onCreate and onUpgrade loop over. They must be added before the first getDatabase
 * call, because that call triggers those callbacks.
 */
package com.cyleto.family.song.db;

import android.content.Context;
import android.net.Uri;

import com.cyleto.family.song.db.tables.DbTable;
import com.cyleto.family.song.util.AppLog;
import com.cyleto.family.song.util.SignatureUtils;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * sqlite加密数据库帮助类，密钥由应用签名得出
 * 注意：#getWritableDatabase里面第一个参数是密钥
 * 创建数据库默认的路径：data/user/0/包名/databases/
 */
public class RHSDatabaseHelper extends SQLiteOpenHelper {
	public static final Uri contentUri = Uri.parse("content://com.cyleto.family.song.db.RHSProvider");
	private static final String DB_NAME = "RHS.db";
	private static final int VERSION = 1;
	private HashMap<String, DbTable> tables;

	public RHSDatabaseHelper(Context context, HashMap<String, DbTable> tables) {
		super(context, DB_NAME, null, VERSION);
		this.tables = tables;
	}

	/**
	 * A failed open is logged and its SQLiteException rethrown to the caller.
	 */
	public static SQLiteDatabase openWritable(SQLiteOpenHelper dbHelper, String dbName) {
		SQLiteDatabase database = null;
		String databaseKey = RHSDatabaseHelper.deriveKey();
		try {
			database = dbHelper.getWritableDatabase(databaseKey);
		} catch (SQLiteException e) {
			AppLog.logInfo(e.getLocalizedMessage());
			throw e;
		}
		return database;
	}

	/**
	 * 根据应用的签名取得加密文件的密钥
	 */
	public static String deriveKey() {
		String token = SignatureUtils.getAppSignature();
		// The key is the decimal text of the signature string's hashCode, so a hash of -5 gives
		// "-5", and the same signature yields the same key.
		return token != null && token.length() > 0 ? String.valueOf(token.hashCode()) : "";
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLiteOpenHelper runs this only when the database file is first created during an open.
		for (DbTable table : tables.values()) {
			table.createTable(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any stored version other than VERSION drops and recreates every table, so existing rows
		// are lost.
		if (oldVersion != VERSION) {
			for (DbTable table : tables.values()) {
				table.upgradeTable(db);
			}
		}
	}

	public SQLiteDatabase getDatabase() {
		return RHSDatabaseHelper.openWritable(this, DB_NAME);
	}

	public void addTable(String tableName, DbTable table) {
		tables.put(tableName, table);
	}
}

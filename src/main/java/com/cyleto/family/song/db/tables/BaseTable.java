/*
 * Base for the table objects. It builds a CREATE TABLE statement by reflecting over a model
 * class's annotated fields. It also serves query, insert, update and delete on the handle set by
 * attachDatabase. Those four calls need attachDatabase first, because the handle starts out null.
 * Every write notifies the request URI, and query registers its cursor on that URI.
 */
package com.cyleto.family.song.db.tables;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cyleto.family.song.db.RHSStorage;
import com.cyleto.family.song.db.RandomStrings;
import com.cyleto.family.song.db.models.Column;
import com.cyleto.family.song.db.models.ForeignKey;
import com.cyleto.family.song.db.models.Model;
import com.cyleto.family.song.db.models.Reference;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public abstract class BaseTable implements DbTable {
	protected Context context;
	protected SQLiteDatabase database;

	protected BaseTable(Context context) {
		this.context = context;
	}

	@Override
	public abstract String getTableName();

	protected String createTableSql(Class<?> clazz) {
		// For Song this builds "CREATE TABLE songs (_id INTEGER PRIMARY KEY, id VARCHAR, uri
		// VARCHAR, type INTEGER, local INTEGER,  UNIQUE (id) " followed by the conflict clause and
		// ")".
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(getTableName()).append(" (");
		builder.append(_ID).append(" INTEGER PRIMARY KEY, ");
		// Only the class's own fields are read, so inherited fields such as items and extras are
		// skipped. Column order follows reflection order.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				String type = sqlType(field.getType());
				builder.append(column.columnName()).append(" ").append(type).append(", ");
			} else if (field.isAnnotationPresent(ForeignKey.class)) {
				Class<?> parentClazz = field.getType().getSuperclass();
				// A @ForeignKey field adds columns only when its type directly extends Model. The
				// referenced columns are added as plain columns, with no FOREIGN KEY constraint.
				if (parentClazz != null && parentClazz.toString().equals(Model.class.toString())) {
					ForeignKey foreignKey = field.getAnnotation(ForeignKey.class);
					String[] localColumns = foreignKey.localColumns();
					String[] foreignColumns = foreignKey.foreignColumns();
					String foreignKeyString = foreignKeySql(field.getType(), localColumns, foreignColumns);
					builder.append(foreignKeyString);
				}
			}
		}
		// Each entry ends with ", ". Without an id column the last comma is cut, so "local
		// INTEGER, " becomes "local INTEGER )".
		if (getIdColumn() != null) {
			builder.append(" UNIQUE (").append(getIdColumn()).append(") ").append(getConflictClause()).append(")");
		} else {
			builder.deleteCharAt(builder.lastIndexOf(","));
			builder.append(")");
		}
		return builder.toString();
	}

	/**
	 * 根据指定的类，获取外键对应列的建表语句
	 *
	 * @param tClass         类的class
	 * @param localColumns   本地的列信息
	 * @param foreignColumns 外部的列信息
	 */
	private String foreignKeySql(Class<?> tClass, String[] localColumns, String[] foreignColumns) {
		StringBuilder builder = new StringBuilder();
		for (Field field : tClass.getDeclaredFields()) {
			if (field.isAnnotationPresent(Reference.class)) {
				Reference reference = field.getAnnotation(Reference.class);
				String mappedColumn = mapColumn(reference.column(), localColumns, foreignColumns);
				// A @Reference field adds a column only when its column is found in localColumns.
				// The new column takes the name of the matching foreignColumns entry.
				if (null != mappedColumn) {
					String type = sqlType(field.getType());
					builder.append(mappedColumn).append(" ").append(type).append(", ");
				}
			}
		}
		return builder.toString();
	}

	public static String mapColumn(String column, String[] localColumns, String[] foreignColumns) {
		// The two arrays are paired by index. For example, "id" with local ["id","name"] and
		// foreign ["a_id","a_name"] gives "a_id". Unequal lengths or no match return null.
		if (localColumns.length == foreignColumns.length) {
			for (int i = 0; i < localColumns.length; i++) {
				if (column.equals(localColumns[i])) {
					return foreignColumns[i];
				}
			}
		}
		return null;
	}

	private String sqlType(Type fieldType) {
		String type = "";
		// Types are compared by their toString text. Any type other than String, Object, int, long
		// or boolean gets an empty type, so its column is declared without one.
		if (fieldType.toString().equals(String.class.toString()) || fieldType.toString().equals(Object.class.toString())) {
			type = "VARCHAR";
		} else if (fieldType.toString().equals(int.class.toString()) || fieldType.toString().equals(long.class.toString()) || fieldType.toString().equals(boolean.class.toString())) {
			type = "INTEGER";
		}
		return type;
	}

	@Override
	public void upgradeTable(SQLiteDatabase database) {
		String tableName = getTableName();
		// Every row in the table is discarded before it is recreated.
		database.execSQL("DROP TABLE IF EXISTS " + tableName);
		createTable(database);
	}

	@Override
	public void attachDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getTableName();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table);
		Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		// Writes on the same URI then refresh this cursor.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTableName();
		long rowId = database.insertOrThrow(table, null, values);
		notifyChange(uri);
		// Row 7 in songs returns .../songs/7.
		return getContentUri().buildUpon().appendPath(table).appendPath(Long.toString(rowId)).build();
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		String table = getTableName();
		int res = database.update(table, values, where, whereArgs);
		notifyChange(uri);
		return res;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTableName();
		int res = database.delete(table, selection, selectionArgs);
		notifyChange(uri);
		return res;
	}

	/*
	 *	Record unique column if any, otherwise null
	 */
	protected String getIdColumn() {
		return null;
	}

	/*
	 * Clause appended after the UNIQUE constraint
	 */
	protected String getConflictClause() {
		return RandomStrings.get(5);
	}

	protected Uri getContentUri() {
		return RHSStorage.contentUri;
	}

	private void notifyChange(Uri uri) {
		ContentResolver resolver = context.getContentResolver();
		resolver.notifyChange(uri, null, false);
	}
}

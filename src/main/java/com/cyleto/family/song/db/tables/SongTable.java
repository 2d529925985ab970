/*
 * The songs table, reached through contentUri at .../songs. Its schema is generated once, from the
 * Song class's annotated fields, when the table is constructed. The id column carries a UNIQUE
 * constraint.
 */
package com.cyleto.family.song.db.tables;

import android.content.Context;
import android.net.Uri;

import com.cyleto.family.song.db.RHSStorage;
import com.cyleto.family.song.db.models.Song;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 音乐表
 */
public class SongTable extends BaseTable {
	public static final Uri contentUri = RHSStorage.contentUri.buildUpon().appendPath("songs").build();
	private final String createSql;

	public SongTable(Context context) {
		super(context);
		createSql = createTableSql(Song.class);
	}

	@Override
	public String getTableName() {
		return "songs";
	}

	@Override
	protected String getIdColumn() {
		return "id";
	}

	@Override
	public void createTable(SQLiteDatabase database) {
		database.execSQL(createSql);
	}
}

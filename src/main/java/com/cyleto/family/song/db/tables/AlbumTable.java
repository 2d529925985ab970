/*
 * The album table, reached through contentUri at .../album. Its schema is generated once, from the
 * Album class's annotated fields, when the table is constructed. The id column carries a UNIQUE
 * constraint.
 */
package com.cyleto.family.song.db.tables;

import android.content.Context;
import android.net.Uri;

import com.cyleto.family.song.db.RHSStorage;
import com.cyleto.family.song.db.models.Album;

import net.sqlcipher.database.SQLiteDatabase;

public class AlbumTable extends BaseTable {
	public static final Uri contentUri = RHSStorage.contentUri.buildUpon().appendPath("album").build();
	private final String createSql;

	public AlbumTable(Context context) {
		super(context);
		createSql = createTableSql(Album.class);
	}

	@Override
	public String getTableName() {
		return "album";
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

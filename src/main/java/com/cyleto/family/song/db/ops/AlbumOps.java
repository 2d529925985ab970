/*
 * Writes album changes through the content resolver, matching rows by the id column.
 */
package com.cyleto.family.song.db.ops;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.cyleto.family.song.db.models.Album;
import com.cyleto.family.song.db.tables.AlbumTable;
import com.cyleto.family.song.util.ModelMapper;

public class AlbumOps {

	public static void updateAlbum(Context context, Album album) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = ModelMapper.toContentValues(album);
		// An album that maps to no values sends no update at all. Otherwise the row whose id
		// equals album.id is updated.
		if (values.size() > 0) {
			resolver.update(AlbumTable.contentUri, values, "id = ? ", new String[] { String.valueOf(album.id) });
		}
	}

	public static void deleteAlbum(Context context, String id) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(AlbumTable.contentUri, "id = ? ", new String[] { id });
	}
}

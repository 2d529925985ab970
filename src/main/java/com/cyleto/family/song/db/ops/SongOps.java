/*
 * Deletes song rows through the content resolver, matching either by id or by type.
 */
package com.cyleto.family.song.db.ops;

import android.content.ContentResolver;
import android.content.Context;

import com.cyleto.family.song.RHSApp;
import com.cyleto.family.song.db.tables.SongTable;

/**
 * 音乐表的增删改查帮助类
 */
public class SongOps {

	/**
	 * 根据id删除音乐记录
	 */
	public static void deleteSongById(String id) {
		// Uses the application-wide resolver, so no caller context is needed.
		ContentResolver resolver = RHSApp.getInstance().getContentResolver();
		resolver.delete(SongTable.contentUri, "id = ?", new String[] { id });
	}

	public static void deleteSongsByType(Context context, String songsType) {
		ContentResolver resolver = context.getContentResolver();
		// The type value is bound as a string argument.
		resolver.delete(SongTable.contentUri, "type = ?", new String[] { songsType });
	}
}

/*
 * Robolectric tests of the song and album tables, driving ModelMapper, SongOps, AlbumOps and the
 * ContentResolver against a freshly started, signed app. Small helpers build Song models and rows,
 * and ids reads the table back as a sorted id list, so each check is a short string compare. The
 * last test builds SQL, ContentValues and a read-back for a model with a foreign key, without
 * touching the database.
 */
package com.cyleto.family.song.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;

import com.cyleto.family.song.AppStartTest;
import com.cyleto.family.song.db.models.Album;
import com.cyleto.family.song.db.models.Column;
import com.cyleto.family.song.db.models.ForeignKey;
import com.cyleto.family.song.db.models.Model;
import com.cyleto.family.song.db.models.Reference;
import com.cyleto.family.song.db.models.Song;
import com.cyleto.family.song.db.ops.AlbumOps;
import com.cyleto.family.song.db.ops.SongOps;
import com.cyleto.family.song.db.tables.AlbumTable;
import com.cyleto.family.song.db.tables.BaseTable;
import com.cyleto.family.song.db.tables.SongTable;
import com.cyleto.family.song.util.ModelMapper;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Songs and albums saved, read, bulk inserted and deleted through the provider as the app reaches
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	/**
	 * Both are set afresh in start before every test.
	 */
	private Context context;
	private ContentResolver resolver;

	@Before
	public void start() {
		// Must run before any provider call, as each test below reaches the provider.
		context = AppStartTest.startSigned();
		resolver = context.getContentResolver();
	}

	/**
	 * The url is built from the id, so the read-back test can predict it for each song.
	 */
	private static Song song(String id, int type, boolean local) {
		Song song = new Song();
		song.id = id;
		song.url = "file:///music/" + id + ".mp3";
		song.type = type;
		song.local = local;
		return song;
	}

	/**
	 * Goes through ModelMapper so bulkInsert gets the same columns insertModel writes; local is
	 * always false here.
	 */
	private static ContentValues row(String id, int type) {
		return ModelMapper.toContentValues(song(id, type, false));
	}

	/**
	 * Rows come sorted by id and joined with single spaces, e.g. rows s2 then s1 give "s1 s2".
	 */
	private String ids() {
		StringBuilder ids = new StringBuilder();
		Cursor cursor = resolver.query(SongTable.contentUri, null, null, null, "id");
		while (cursor.moveToNext()) {
			ids.append(cursor.getString(cursor.getColumnIndex("id"))).append(" ");
		}
		cursor.close();
		return ids.toString().trim();
	}

	@Test
	public void savedSongsReadBack() {
		// One plain song, then a Song whose items hold two songs: the count of 3 below shows the
		// holder itself adds no row.
		ModelMapper.insertModel(context, song("s1", 1, true), SongTable.contentUri);
		Song list = new Song();
		list.items.add(song("s2", 3, false));
		list.items.add(song("s3", 3, true));
		ModelMapper.insertModel(context, list, SongTable.contentUri);

		Cursor cursor = resolver.query(SongTable.contentUri, null, null, null, "id");
		assertEquals(3, cursor.getCount());
		String[] ids = { "s1", "s2", "s3" };
		int[] types = { 1, 3, 3 };
		boolean[] locals = { true, false, true };
		// The query sorted by id, so row i lines up with ids[i], types[i] and locals[i].
		for (int i = 0; cursor.moveToNext(); i++) {
			Song read = (Song) ModelMapper.readFromCursor(cursor, new Song());
			assertEquals(ids[i], read.id);
			assertEquals("file:///music/" + ids[i] + ".mp3", read.url);
			assertEquals(types[i], read.type);
			assertEquals(locals[i], read.local);
		}
		cursor.close();
	}

	@Test
	public void bulkInsertKeepsAllRowsOrNone() {
		// The return value is the number of rows written, here 2.
		assertEquals(2, resolver.bulkInsert(SongTable.contentUri, new ContentValues[] { row("s1", 1), row("s2", 1) }));
		assertEquals("s1 s2", ids());
		// s3 is new but s1 already exists, so the batch throws; s3 missing afterwards shows the
		// whole batch was undone, not just the duplicate row.
		assertThrows(SQLException.class, () -> resolver.bulkInsert(SongTable.contentUri, new ContentValues[] { row("s3", 1), row("s1", 1) }));
		assertEquals("s1 s2", ids());
	}

	@Test
	public void songsDeletedByIdAndByType() {
		resolver.bulkInsert(SongTable.contentUri, new ContentValues[] { row("s1", 1), row("s2", 1), row("s3", 3), row("s4", 3) });
		SongOps.deleteSongById("s1");
		assertEquals("s2 s3 s4", ids());
		// The type goes in as the string "3"; both type-3 songs s3 and s4 go and s2 of type 1
		// stays.
		SongOps.deleteSongsByType(context, "3");
		assertEquals("s2", ids());
	}

	@Test
	public void albumSavedRenamedAndDeleted() {
		Album album = new Album();
		album.id = "a1";
		album.name = "Lullabies";
		ModelMapper.insertModel(context, album, AlbumTable.contentUri);
		album.name = "Bedtime";
		// Only the name differs from the stored row, and the read below expects the new name under
		// the same table.
		AlbumOps.updateAlbum(context, album);
		Cursor cursor = resolver.query(AlbumTable.contentUri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("Bedtime", ((Album) ModelMapper.readFromCursor(cursor, new Album())).name);
		cursor.close();
		AlbumOps.deleteAlbum(context, "a1");
		cursor = resolver.query(AlbumTable.contentUri, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test
	public void uriWithNoTableIsRefused() {
		// A path under the provider's root that names no table is refused with
		// IllegalArgumentException rather than giving an empty cursor.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(RHSStorage.contentUri.buildUpon().appendPath("artists").build(), null, null, null, null));
	}

	public static class Owner extends Model<Owner> {
		@Reference(column = "id")
		public String id;
		@Reference(column = "title")
		public String title;
	}

	public static class Holder extends Model<Holder> {
		@Column(columnName = "id")
		public String id;
		/**
		 * Pairs localColumns[i] with foreignColumns[i]: Owner's "id" is stored as "owner_id", and
		 * Owner's "title" has no pair, so it gets no column.
		 */
		@ForeignKey(localColumns = { "id" }, foreignColumns = { "owner_id" })
		public Owner owner = new Owner();
	}

	@Test
	public void foreignKeyAddsRenamedReferenceColumns() {
		// An anonymous BaseTable exposes createTableSql through sql(); getTableName and
		// createTable are overridden only so the class can be made, and createTable runs nothing.
		String sql = new BaseTable(context) {
			@Override
			public String getTableName() {
				return "holders";
			}

			@Override
			public void createTable(SQLiteDatabase database) {
			}

			String sql() {
				return createTableSql(Holder.class);
			}
		}.sql();
		assertTrue(sql, sql.contains("owner_id VARCHAR"));
		assertFalse(sql, sql.contains("title"));

		Holder holder = new Holder();
		holder.id = "h1";
		holder.owner.id = "o1";
		holder.owner.title = "left out";
		ContentValues values = ModelMapper.toContentValues(holder);
		// Two values: Holder's id and the renamed owner_id, with title dropped.
		assertEquals(2, values.size());
		assertEquals("o1", values.getAsString("owner_id"));

		// A MatrixCursor supplies one row with no database; readFromCursor must map owner_id back
		// into holder.owner.id.
		MatrixCursor cursor = new MatrixCursor(new String[] { "id", "owner_id" });
		cursor.addRow(new Object[] { "h2", "o2" });
		cursor.moveToFirst();
		Holder read = (Holder) ModelMapper.readFromCursor(cursor, new Holder());
		assertEquals("h2", read.id);
		assertEquals("o2", read.owner.id);

		// Column pairs of unequal length map nothing.
		assertNull(BaseTable.mapColumn("id", new String[] { "id" }, new String[0]));
		assertNull(ModelMapper.findMappedColumn("id", new String[] { "id" }, new String[0]));
	}
}

/*
 * Robolectric test that boots the app from its manifest, then reads both tables through the
 * ContentResolver as the app would. startSigned is shared with StorageTest, whose setup calls it
 * so every test reaches the provider with a signed package. The checks cover the application
 * class, empty tables with the expected columns and a non-empty derived key.
 */
package com.cyleto.family.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.Signature;
import android.database.Cursor;

import com.cyleto.family.song.db.RHSDatabaseHelper;
import com.cyleto.family.song.db.tables.AlbumTable;
import com.cyleto.family.song.db.tables.SongTable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its manifest and its provider serves both tables.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Every installed app has a signing certificate, but Robolectric gives the package none, so
	 * the host's part is done here, before the first provider call.
	 */
	public static Context startSigned() {
		Context app = RuntimeEnvironment.getApplication();
		// Edits the package info the shadow package manager hands out, so later lookups of this
		// package's signatures see this one Signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("30820122a1b2c3d4") };
		return app;
	}

	@Test
	public void appStartsAndServesBothTables() {
		Context app = startSigned();
		// getApplication gives the class the manifest names, so this shows RHSApp was the one
		// created.
		assertTrue(app instanceof RHSApp);
		ContentResolver resolver = app.getContentResolver();
		Cursor songs = resolver.query(SongTable.contentUri, null, null, null, null);
		// Robolectric starts each test with fresh app data, so a new install must show zero rows.
		assertEquals(0, songs.getCount());
		// containsAll rather than equality, so extra columns in the cursor do not fail the test;
		// _id sits beside the model's own id.
		assertTrue(Arrays.asList(songs.getColumnNames()).containsAll(Arrays.asList("_id", "id", "uri", "type", "local")));
		songs.close();
		Cursor albums = resolver.query(AlbumTable.contentUri, null, null, null, null);
		assertEquals(0, albums.getCount());
		assertTrue(Arrays.asList(albums.getColumnNames()).containsAll(Arrays.asList("_id", "id", "name")));
		albums.close();
		// Only non-emptiness is checked; the key's value is never asserted.
		assertFalse(RHSDatabaseHelper.deriveKey().isEmpty());
	}
}

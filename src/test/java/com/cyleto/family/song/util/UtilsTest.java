/*
 * Robolectric tests for the util helpers: Prefs, AudioPlayer, ImageUtils and FileNames.
 * HostActivity gives the audio and picker tests a real activity that also hears playback end, and
 * PickedMedia answers content Uris so the image test can load a file from disk as the media store
 * would. Shadow calls do the host's part: registering media length, advancing the main looper,
 * offering a picker activity and supplying track tags. Each test stands alone apart from
 * PickedMedia's static path, which is set before the provider is built.
 */
package com.cyleto.family.song.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.cyleto.family.song.R;
import com.cyleto.family.song.db.models.Song;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Preferences, audio, images, track tags and file names. Where a helper needs a part of Android
 * that Robolectric only models, the test does the host's part with Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    /**
     * Gives each test a new directory, removed after it ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The audio test passes this activity to AudioPlayer and expects completed to turn true once
     * playback ends.
     */
    public static class HostActivity extends Activity implements MediaPlayer.OnCompletionListener
    {
        boolean completed;

        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            completed = true;
        }
    }

    /**
     * Stands for the media store: every Uri names the one picked file.
     */
    public static class PickedMedia extends ContentProvider
    {
        /**
         * Static because Robolectric, not the test, creates the provider; the test sets it before
         * building one.
         */
        static String path;

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // One row with only the DATA column, whatever the Uri or projection, so
            // UriUtils.getPath finds the column and a first row.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    @Test
    public void preferencesReadBack()
    {
        // Three types are stored; the int is read back through Prefs and the others straight from
        // the shared preferences with their own defaults.
        Prefs.putPreference("volume", 7);
        Prefs.putPreference("shuffle", true);
        Prefs.putPreference("lastSong", "s1");
        assertEquals(7, Prefs.getIntPreference("volume"));
        // A key never set reads as -1.
        assertEquals(-1, Prefs.getIntPreference("never set"));
        assertTrue(Prefs.getPreferences().getBoolean("shuffle", false));
        assertEquals("s1", Prefs.getPreferences().getString("lastSong", null));
    }

    @Test
    public void audioPlaysToTheEnd()
    {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Uri uri = Uri.parse("file:///music/lullaby.mp3");
        // Registers a 1000 ms track with no preparation delay for this Uri, so the shadow player
        // can open and finish it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayer player = new AudioPlayer(activity);
        assertTrue(player.open(uri));
        assertFalse(activity.completed);
        // Advancing the main looper by the track's full 1000 ms lets the shadow player reach the
        // end and call onCompletion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.completed);
        // A path that names nothing gives false rather than throwing.
        assertFalse(player.open("no/such/asset.mp3"));
        player.stopPlayback();
        player.release();
    }

    @Test
    public void imagePickerStartsChooserOrShowsToast()
    {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // With nothing yet able to handle the intent, the helper shows the given string as a toast
        // and starts no activity.
        ImageUtils.startImagePicker(activity, "image/*", R.string.media_not_available);
        assertEquals(activity.getString(R.string.media_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.gallery";
        picker.activityInfo.name = "Gallery";
        // Built to match the intent ImageUtils sends, since the shadow package manager gives this
        // ResolveInfo only for a matching intent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, picker);
        ImageUtils.startImagePicker(activity, "image/*", R.string.media_not_available);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The picker starts with request code 101 and is wrapped in a chooser.
        assertEquals(101, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
    }

    @Test
    public void pickedImageLoadsUpright() throws Exception
    {
        File file = folder.newFile("picked.jpg");
        // A blank 400x300 JPEG written with desktop ImageIO, since the test runs on the JVM.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        PickedMedia.path = file.getPath();
        Robolectric.buildContentProvider(PickedMedia.class).create("picked");

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(Uri.parse("content://picked/images/1"), 500, 500);
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());

        ExifInterface exif = new ExifInterface(file.getPath());
        // An orientation of 90 degrees swaps the sides, so the same 400x300 file must come back as
        // 300x400.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        bitmap = ImageUtils.decodeSampledBitmap(Uri.fromFile(file), 500, 500);
        assertEquals(300, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 against 500x500 expects a factor of 4, giving about 1000x750 when decoded; an
        // image already within bounds keeps factor 1.
        assertEquals(4, ImageUtils.calculateInSampleSize(options, 500, 500));
        options.outWidth = 400;
        options.outHeight = 300;
        assertEquals(1, ImageUtils.calculateInSampleSize(options, 500, 500));

        // No provider serves "nobody", so no path is found and decoding gives null.
        assertNull(ImageUtils.decodeSampledBitmap(Uri.parse("content://nobody/images/1"), 500, 500));
    }

    @Test
    public void imagesMadeRound()
    {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap original = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The circle keeps the 40x30 size, and the input is recycled, so original must not be
        // drawn afterwards.
        Bitmap circle = ImageUtils.makeCircleBitmap(original);
        assertEquals(40, circle.getWidth());
        assertEquals(30, circle.getHeight());
        assertTrue(original.isRecycled());

        ImageUtils.setCircularBitmap(view, circle);
        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) view.getDrawable();
        // 20 is half the width of 40, not half the height of 30.
        assertEquals(20f, drawable.getCornerRadius(), 0f);
        assertEquals(circle, drawable.getBitmap());

        // Loading from a resource id builds a new rounded drawable that replaces the previous one.
        ImageUtils.setCircularImageResource(view, android.R.drawable.ic_menu_add);
        assertTrue(view.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(view.getDrawable() != drawable);
    }

    @Test
    public void trackTitleReadIntoSong()
    {
        // The shadow retriever returns this title for this path, and readTrackMetadata must copy
        // it into song.name.
        ShadowMediaMetadataRetriever.addMetadata("/music/lullaby.mp3", MediaMetadataRetriever.METADATA_KEY_TITLE, "Lullaby");
        Song song = new Song();
        ImageUtils.readTrackMetadata("/music/lullaby.mp3", song);
        assertEquals("Lullaby", song.name);
    }

    @Test
    public void fileBaseName()
    {
        // Expected: the directory and the last extension go, and the remaining dot is dropped too,
        // so "b.c.mp3" gives "bc".
        assertEquals("bc", FileNames.fileBaseName("a/b.c.mp3"));
        // A name with no extension gives null.
        assertNull(FileNames.fileBaseName("a/b"));
    }
}

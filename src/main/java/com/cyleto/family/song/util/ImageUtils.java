/*
 * Bitmap helpers for picking, loading, rotating and rounding images, plus reading a song's cover
 * art and title. decodeSampledBitmap uses calculateInSampleSize to downscale and rotateBitmap to
 * apply the EXIF orientation. rotateBitmap and makeCircleBitmap recycle the bitmap they receive,
 * so callers must keep only the returned one.
 */
package com.cyleto.family.song.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyleto.family.song.R;
import com.cyleto.family.song.RHSApp;
import com.cyleto.family.song.db.models.Song;

import java.io.File;
import java.io.FileDescriptor;

public class ImageUtils
{
    /**
     * The chooser result arrives in the activity's onActivityResult with request code 101; if no
     * app can handle the intent, a toast is shown instead.
     */
    public static void startImagePicker(Activity activity, String mimeType, int titleResId)
    {
        Intent imagePicker = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePicker.setType(mimeType);
        if(imagePicker.resolveActivity(activity.getPackageManager()) != null)
        {
            Intent chooserIntent = Intent.createChooser(imagePicker, activity.getString(titleResId));
            activity.startActivityForResult(chooserIntent, 101);
        }
        else
        {
            Toast.makeText(activity, R.string.media_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap decodeSampledBitmap(Uri fileUri, int reqWidth, int reqHeight)
    {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ParcelFileDescriptor parcelFD = null;

        // Any failure opening the resolved path logs a warning and returns null, including a null
        // path, which the File constructor rejects.
        String filename = UriUtils.getPath(RHSApp.getAppContext(), fileUri);

        try
        {
            File imageFile = new File(filename);
            parcelFD = RHSApp.getAppContext().getContentResolver().openFileDescriptor(Uri.fromFile(imageFile), "r");
        }
        catch (Exception e)
        {
            AppLog.logWarning(e.getLocalizedMessage());
            return null;
        }

        FileDescriptor imageFD = parcelFD.getFileDescriptor();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; -1 means
        // the data could not be decoded, so null is returned.
        BitmapFactory.decodeFileDescriptor(imageFD, null, options);
        if (options.outWidth == -1 || options.outHeight == -1)
        {
            try
            {
                parcelFD.close();
            }
            catch (Exception e)
            {
            }
            return null;
        }
        // At sample size 1 the full image is decoded straight from the path; larger sizes clear
        // the bounds flag and decode the same descriptor again.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // decode with options.inSampleSize set
        if(options.inSampleSize == 1)
        {
            bitmap = BitmapFactory.decodeFile(filename);
        }
        else
        {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(imageFD, null, options);
        }
        if (parcelFD != null)
        {
            try
            {
                parcelFD.close();
            }
            catch (Exception e)
            {
            }
        }

        // A rotation of 0 matches no case below, so a null path or unreadable EXIF data leaves the
        // bitmap as decoded.
        int rotation = 0;
        if(filename != null)
        {
            try
            {
                ExifInterface exif = new ExifInterface(filename);
                rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            catch (Exception e)
            {
                AppLog.logWarning(e.getLocalizedMessage());
            }
        }

        // Mirrored and transposed orientations fall to the default and stay unrotated.
        switch (rotation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
            {
                bitmap = rotateBitmap(bitmap, 90);
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_180:
            {
                bitmap = rotateBitmap(bitmap, 180);
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_270:
            {
                bitmap = rotateBitmap(bitmap, 270);
                break;
            }

            default:
            {
                break;
            }
        }

        return bitmap;
    }

    /**
     * Doubles the sample size while halving still leaves both sides above the request. For a
     * 4000x3000 image and a 500x500 request the halves are 2000x1500. At sizes 1 and 2 both sides
     * stay above 500; at 4 the height gives 375, so 4 is returned and the decode is 1000x750. An
     * image that exceeds the request on neither side keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if(rawHeight > reqHeight || rawWidth > reqWidth)
        {
            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns a new filtered copy sized to the rotated bounds, so 90 degrees turns a 400x300
     * bitmap into 300x400, and recycles the original.
     */
    public static Bitmap rotateBitmap(Bitmap original, int degrees)
    {
        int width = original.getWidth();
        int height = original.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(degrees);

        Bitmap rotatedBMP = Bitmap.createBitmap(original, 0, 0, width, height, mtx, true);
        original.recycle();

        return rotatedBMP;
    }

    /**
     * The radius is half the longer side, so a square bitmap shows as a full circle.
     */
    public static void setCircularBitmap(ImageView imageView, Bitmap bitmap)
    {
        RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        // Interpolation between no curve and a half circle
        roundedBitmap.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
        roundedBitmap.setAntiAlias(true);
        imageView.setImageDrawable(roundedBitmap);
    }

    public static void setCircularImageResource(ImageView imageView, int resource)
    {
        Bitmap bitmap = makeCircleBitmap(BitmapFactory.decodeResource(imageView.getResources(), resource));
        setCircularBitmap(imageView, bitmap);
    }

    /**
     * Paints a half-transparent dark gray circle onto a new bitmap of the same size and config,
     * centred with a radius of half the width. The original is then drawn over it at full opacity,
     * so the circle shows only where the original is not opaque.
     */
    public static Bitmap makeCircleBitmap(Bitmap originalBitmap)
    {
        Bitmap circleBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.DKGRAY);
        paint.setAlpha(0x80);
        canvas.drawCircle(originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, originalBitmap.getWidth() / 2, paint);
        paint.setAlpha(0xFF);
        canvas.drawBitmap(originalBitmap, new Matrix(), paint);
        originalBitmap.recycle();
        return circleBitmap;
    }

    /**
     * setDataSource is outside any try, so a bad path throws to the caller. Each lookup has its
     * own try. A missing picture gives a null array that fails on data.length, which leaves the
     * thumbnail unchanged while the title is still read. A missing title sets name to null.
     */
    public static void readTrackMetadata(String filePath, Song song)
    {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(filePath);
        try
        {
            byte [] data  = metadataRetriever.getEmbeddedPicture();
            song.thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        catch (Exception e)
        {

        }
        try
        {
            song.name = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        }
        catch (Exception e)
        {

        }
        try
        {
            metadataRetriever.release();
        }
        catch (Exception e)
        {

        }
    }
}

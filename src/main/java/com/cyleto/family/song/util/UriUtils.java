/*
 * Turns a Uri into a file-system path for code that needs a real file. A file Uri needs no lookup,
 * while a content Uri costs one provider query that is closed before returning. The helper keeps
 * no state.
 */
package com.cyleto.family.song.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils
{
    /**
     * Returns the file path behind a Uri: a file Uri's own path, or a content Uri's DATA column;
     * null when there is none.
     */
    public static String getPath(Context context, Uri uri)
    {
        // Starts as null, so any other scheme, or a Uri with no scheme, falls through and yields
        // null; a null uri itself throws at getScheme.
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
        {
            path = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
        {
            // The query gives null when no provider serves the Uri's authority, which the next
            // check turns into a null path.
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null)
            {
                int colIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider that omits the DATA column gives -1, and an empty cursor fails
                // moveToFirst; either way path stays null.
                if (colIndex != -1 && cursor.moveToFirst())
                {
                    path = cursor.getString(colIndex);
                }
                cursor.close();
            }
        }

        return path;
    }
}

/*
 * Plays one source at a time, either an asset path or a content Uri, through an inner MediaPlayer;
 * each open call resets it, loads the source, prepares synchronously and starts playback. The
 * constructor registers the context as the completion listener, so the context must implement
 * OnCompletionListener or a ClassCastException is thrown. open may be called repeatedly, but only
 * until release sets the inner player to null.
 */
package com.cyleto.family.song.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Playback goes through the wrapped player field rather than this instance's own MediaPlayer
 * state; open, stopPlayback and release all act on that field, and release also frees this
 * instance's own player.
 */
public class AudioPlayer extends MediaPlayer
{
    private Context context;
    private MediaPlayer player;

    public AudioPlayer(Context context)
    {
        this.context = context;
        if(player == null)
        {
            player = new MediaPlayer();
        }
        player.setOnCompletionListener((OnCompletionListener)context);
    }

    public boolean open(Object source)
    {
        try
        {
            // Reset lets a new source be set whatever state the previous track left the player in.
            player.reset();
            if(source instanceof String)
            {
                // A String names a file in the app's assets; anything else is cast to Uri.
                AssetFileDescriptor afd = context.getResources().getAssets().openFd((String)source);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            else
            {
                player.setDataSource(context, (Uri) source);
            }
            player.prepare();
            player.start();
            AppLog.logInfo("Open " + source);
            return true;
        }
        catch (IOException e)
        {
            AppLog.logError("OpenMedia: " + e.getLocalizedMessage());
        }

        return false;
    }

    public void stopPlayback()
    {
        if(player != null)
        {
            player.stop();
        }
    }

    @Override
    public void release()
    {
        stopPlayback();
        if(player != null)
        {
            player.release();
            player = null;
        }
        super.release();
    }
}

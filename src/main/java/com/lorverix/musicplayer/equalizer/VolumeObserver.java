/*
 * Content observer that reads the current music stream volume on each change notification and
 * passes it to a listener. The context and the listener are both held weakly, so the observer does
 * not keep them alive. If the listener has been collected, the event is logged as an error and
 * dropped.
 */
package com.lorverix.musicplayer.equalizer;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.lorverix.global.utils.AppUtils;

import java.lang.ref.WeakReference;

public class VolumeObserver extends ContentObserver
{
    private WeakReference<Context> contextRef;
    private WeakReference<VolumeChangeListener> listenerRef;

    public VolumeObserver(Context context, Handler handler, VolumeChangeListener listener)
    {
        super(handler);
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        // listenerRef is set once in the constructor and never reassigned, so only a collected
        // listener reaches the log below.
        if (listenerRef == null || listenerRef.get() == null)
        {
            if (listenerRef != null && listenerRef.get() == null)
            {
                // If logging with the context throws, the error is logged again without a context.
                try
                {
                    AppUtils.logError(true, new Exception("My: Null callback"),
                            contextRef.get());
                }
                catch (Exception e)
                {
                    AppUtils.logError(true, new Exception("My: Null callback"),
                            null);
                }
            }
            return;
        }

        // A collected context makes the getSystemService call throw here. That failure, like any
        // other, is logged and the listener is not called.
        try
        {
            AudioManager audio = (AudioManager) contextRef.get().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            listenerRef.get().onVolumeChanged(currentVolume);
        }
        catch (Exception e)
        {
            try
            {
                AppUtils.logError(true, e, contextRef.get());
            }
            catch (Exception ignored)
            {
                AppUtils.logError(true, e, null);
            }
        }
    }

    /**
     * Receives the new volume as the STREAM_MUSIC index returned by getStreamVolume.
     */
    public interface VolumeChangeListener
    {
        void onVolumeChanged(int newVolume);
    }
}

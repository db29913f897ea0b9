/*
 * Fades the host's media player volume from 0.7 to 0.5 to 0.3 on a background thread, with 400 ms
 * between steps, then pauses the host and shows a success toast on the UI thread. The host's
 * destroyed flag is checked before the fade and again in onPostExecute, so a destroyed host is not
 * paused. An exception during the fade is logged, and the pause still follows.
 */
package com.lorverix.musicplayer.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

class FadeOutTask extends AsyncTask<Void, Void, Void>
{

    final PlaybackController2 host;

    FadeOutTask(PlaybackController2 host)
    {
        this.host = host;
    }


    protected Void doInBackground(Void... params)
    {

        try
        {
            if (host.destroyed) return null;
            // Lower the volume in steps before pausing
            host.getMediaPlayer().setVolume(0.7f,  0.7f);
            SystemClock.sleep(400);

            host.getMediaPlayer().setVolume(0.5f, 0.5f);
            SystemClock.sleep(400);
            host.getMediaPlayer().setVolume(0.3f, 0.3f);

            SystemClock.sleep(400);
            if (host.destroyed) return null;

        }
        catch (Exception ex)
        {
            AppUtils.logError(true, ex, host.context);
        }

        return null;
    }


    protected void onPostExecute(Void result)
    {
        if (host.destroyed) return;

        host.pause();
        Context context = host.context;
        Toaster.makeSuccessToast(context, context.getString(R.string.msg_pause_schendule), Toast.LENGTH_SHORT, true).show();

        super.onPostExecute(result);
    }


}

/*
 * Loads a track's metadata in the background through PlaybackController.loadTrackMetadata. It then
 * reports the outcome to a PlaybackCallback on the UI thread, tagged with the request id given at
 * construction. The controller's shared cancelled flag is checked before the work, after the work
 * and again before delivery, so a request found cancelled at any of these points is not reported.
 */
package com.lorverix.musicplayer.service;

import android.os.AsyncTask;

import com.lorverix.global.utils.AppUtils;

import java.util.ArrayList;

class MediaCheckTask extends AsyncTask<Object, Void, ArrayList<Object>> {
    final PlaybackController playbackController;
    final PlaybackController.PlaybackCallback playbackCallback;
    final int requestId;
    MediaCheckTask(PlaybackController plc,PlaybackController.PlaybackCallback callback, int requestId) {
        super();
        this.playbackController = plc;
        this.playbackCallback = callback;
        this.requestId = requestId;
    }

    @Override
    protected void onPostExecute(ArrayList<Object> result) {
        if (playbackController.cancelled)
            return;
        AppUtils.logDebugEntry(this.playbackController.context,"RD_1032", PlaybackController.class.getName(),"","","",null,null,null);

        if (playbackCallback != null)
            playbackCallback.onResult((Boolean)result.get(0), (Boolean)result.get(1), -1, requestId, null);

    }
    @Override
    protected ArrayList<Object> doInBackground(Object... params) {
        if (playbackController.cancelled)
            return null;
        AppUtils.logDebugEntry(this.playbackController.context,"RD_1031", PlaybackController.class.getName(),"","","",null,null,null);

        // params[0] must be the track path and params[1] a Boolean. That Boolean is handed back
        // unchanged as the callback's second argument, and a null return marks a cancelled run.
        Boolean t = playbackController.loadTrackMetadata((String)params[0]);
        ArrayList<Object> v = new ArrayList<Object>();
        v.add(t);
        v.add(params[1]);
        if (playbackController.cancelled)
            return null;
        return v;
    }
}

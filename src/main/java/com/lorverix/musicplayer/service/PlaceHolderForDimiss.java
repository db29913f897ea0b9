package com.lorverix.musicplayer.service;

import android.app.Activity;
import android.os.Bundle;

// Started by MusicService.onTaskRemoved; closes itself right away.
public class PlaceHolderForDimiss extends Activity {

    /**
     * The activity finishes before setting any content, so nothing is ever shown.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        finish();

    }
}

/*
 * Receives the end of a scan and rebuilds the activity's music list through showMusicList,
 * reaching the activity via the options listener; any exception is logged through
 * AppUtils.logError.
 */
package com.lorverix.musicplayer.tabNewFiles;

import app.media.scan.MediaScanner;

import com.lorverix.global.utils.AppUtils;

class ScanActionCallback implements MediaScanner.Callback {
    final OptionsMenuClickListener optionsListener;

    ScanActionCallback(OptionsMenuClickListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onFinished() {
        try {
            optionsListener.parentListener.activity.showMusicList();
        } catch (Exception e) {
            AppUtils.logError(true, e, optionsListener.parentListener.activity);
        }
    }
}

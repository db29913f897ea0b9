/*
 * Executor that posts every command to PlaybackController.backgroundHandler, so each one runs
 * later on that handler's thread instead of the caller's.
 */
package com.lorverix.musicplayer.service;

import java.util.concurrent.Executor;

class MainThreadExecutor implements Executor {
    MainThreadExecutor(PlaybackController playbackController) {

    }
    @Override
    public void execute(Runnable command) {
        PlaybackController.backgroundHandler.post(command);
    }
}

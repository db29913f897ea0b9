package com.lorverix.musicplayer.utils;

import java.util.concurrent.Executor;

/**
 * Runs tasks by posting them to the lyrics dialog's handler
 */
class MainThreadExecutor implements Executor {

    final LyricsDialog owner;

    MainThreadExecutor(LyricsDialog lyricsDialog) {
        owner=lyricsDialog;
    }

    @Override
    public void execute(Runnable runnable) {
        // Tasks run on the thread of the dialog's handler, in the order they were posted.
        owner.handler.post(runnable);
    }
}

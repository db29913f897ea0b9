/*
 * Adapts the SdCard file manager's handler to the Executor interface, so each submitted runnable
 * is queued on that handler's thread instead of running on the caller's thread.
 */
package com.lorverix.musicplayer.utils;

import java.util.concurrent.Executor;

/**
 * Executor that posts runnables to the manager's handler
 */
class HandlerExecutor implements Executor {

    final SdCardFileManager thisSdCardFileManager;

    HandlerExecutor(SdCardFileManager thisSdCardFileManager) {
        this.thisSdCardFileManager = thisSdCardFileManager;
    }

    @Override
    public void execute(Runnable runnable) {
        thisSdCardFileManager.handler.post(runnable);
    }
}

/*
 * Runs each submitted task on its own new thread at maximum thread priority, with no pooling or
 * queueing.
 */
package com.lorverix.musicplayer.tabAlbuns;

import java.util.concurrent.Executor;

class LowPriorityExecutor implements Executor {
    LowPriorityExecutor(AlbumsFragment albumsFragment) {
    }

    @Override
    public void execute(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}

/*
 * Starts a fresh thread at maximum priority for each submitted task, with no pooling or queuing.
 */
package com.lorverix.musicplayer.tabMusicas;

import java.util.concurrent.Executor;

class MaxPriorityExecutor implements Executor {
    MaxPriorityExecutor(TabMusicasFragment fragment) {

    }

    @Override
    public void execute(Runnable r) {
        Thread th = new Thread(r);
        th.setPriority(Thread.MAX_PRIORITY);
        th.start();
    }
}

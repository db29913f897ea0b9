/*
 * Runs each submitted task on a new thread at maximum priority; the adapter argument is ignored.
 */
package com.lorverix.musicplayer.tabAlbuns;

import java.util.concurrent.Executor;

class HighPriorityExecutor implements Executor
{

    HighPriorityExecutor(AlbumGridAdapter self)
    {

    }

    @Override
    public void execute(Runnable r)
    {
        Thread t = new Thread(r);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }
}

/*
 * Executor that runs each task on a new thread at maximum priority, with no pooling or queue; the
 * adapter argument is ignored.
 */
package app.artist;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor {

    ThreadExecutor(FileListAdapter fileListAdapter) {
    }

    @Override
    public void execute(Runnable runnable) {
        Thread th = new Thread(runnable);
        th.setPriority(Thread.MAX_PRIORITY);
        th.start();
    }
}

/*
 * Gives each task its own new thread at maximum priority, with no pooling; the fragment argument
 * is not stored.
 */
package app.playlist;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor {
    ThreadExecutor(PlaylistFragment fragment) {
    }

    @Override
    public void execute(Runnable command) {
        Thread thread = new Thread(command);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}

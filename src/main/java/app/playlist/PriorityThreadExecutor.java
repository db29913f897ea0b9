/*
 * Runs every task on a fresh maximum-priority thread; nothing is pooled or queued, and the adapter
 * argument is not kept.
 */
package app.playlist;

import java.util.concurrent.Executor;

class PriorityThreadExecutor implements Executor {
    PriorityThreadExecutor(PlaylistAdapter adapter) {
    }

    @Override
    public void execute(Runnable command) {
        Thread thread = new Thread(command);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}

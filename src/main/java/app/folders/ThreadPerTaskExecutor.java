/*
 * Runs each task on a new max-priority thread; the fragment argument is not kept.
 */
package app.folders;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    ThreadPerTaskExecutor(FolderListFragment fragment) {

    }

    @Override
    public void execute(Runnable r) {
        Thread t=new Thread(r);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }
}

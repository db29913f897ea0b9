package app.folders;

import java.util.concurrent.Executor;

// Runs each task on its own new thread with maximum priority.
class BackgroundExecutor implements Executor {

    BackgroundExecutor(FolderAdapter adapter) {
    }

    @Override
    public void execute(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Priority 10 equals Thread.MAX_PRIORITY, the highest a Java thread accepts.
        thread.setPriority(10);
        thread.start();
    }
}

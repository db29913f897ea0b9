/*
 * Runs each submitted task on its own new thread at maximum priority; the constructor ignores its
 * fragment argument.
 */
package app.artist;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

class BackgroundExecutor implements Executor {

    BackgroundExecutor(final BaseRecyclerFragment fragment) {

    }

    @Override
    public void execute(@NonNull Runnable r) {
        final Thread thread = new Thread(r);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}

/*
 * Executor that starts a new thread for every task, with no pooling or queueing.
 */
package app.lantera;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor
{
    ThreadExecutor(ImageSearchDialog owner)
    {
    }

    @Override
    public void execute(Runnable r)
    {
        new Thread(r).start();
    }
}

/*
 * Runs each submitted task on its own new thread, with no pooling or queue.
 */
package app.media.scan;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor {
    
    ThreadExecutor(MediaScanner owner) {
    }
    
    @Override
    public void execute(Runnable r) {
        new Thread(r).start();
    }
    
}

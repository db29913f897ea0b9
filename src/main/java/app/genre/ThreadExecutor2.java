/*
 * Starts every submitted task on its own new thread at maximum priority, with no queue or reuse.
 */
package app.genre;

import java.util.concurrent.Executor;

class ThreadExecutor2 implements Executor{
    ThreadExecutor2(LibraryRecyclerFragment libraryRecyclerFragment){}
    public void execute(Runnable r) {
                Thread t = new Thread(r);
                t.setPriority(Thread.MAX_PRIORITY);
                t.start();
            }
    }

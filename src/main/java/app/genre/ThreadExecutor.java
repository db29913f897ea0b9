/*
 * Runs each task on its own new thread at maximum priority, with no pooling or queue.
 */
package app.genre;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor {
	
	ThreadExecutor(GenreAdapter genreAdapter) {
		
	}

	@Override
	public void execute(Runnable runnable) {
    	Thread thread = new Thread(runnable);
    	thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();         
    }

}

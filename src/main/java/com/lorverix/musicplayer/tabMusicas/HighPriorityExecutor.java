/*
 * Executor that starts a new thread at maximum priority for each task; the adapter argument is not
 * stored.
 */
package com.lorverix.musicplayer.tabMusicas;

import java.util.concurrent.Executor;

class HighPriorityExecutor implements Executor {

	HighPriorityExecutor(SongsAdapter b){}
	@Override
	public void execute(Runnable r) {
		Thread mediaLoadingThread = new Thread(r);
		mediaLoadingThread.setPriority(Thread.MAX_PRIORITY);
		mediaLoadingThread.start();
	}
}

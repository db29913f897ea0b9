/*
 * Executor that starts a new minimum-priority thread for each task, with no pooling or queue.
 */
package com.lorverix.global.database;

import java.util.concurrent.Executor;

class SaveExecutor implements Executor {

    SaveExecutor(AZ_DBManager instance){
    }

    @Override
    public void execute(Runnable r) {
        Thread thr = new Thread(r);
        thr.setPriority(Thread.MIN_PRIORITY);
        thr.start();
    }
}

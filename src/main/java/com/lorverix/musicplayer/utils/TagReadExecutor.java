/*
 * An Executor that posts each command to the given Handler, so commands run one at a time, in
 * posting order, on that handler's looper thread; a null command is logged before posting.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.os.Handler;

import com.lorverix.global.utils.AppUtils;

import java.util.concurrent.Executor;

final class TagReadExecutor implements Executor {

    final Handler handler;
    final Context context;

    TagReadExecutor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {

        if (command == null) {
            AppUtils.logError(true, new Exception("Null command"), context);
        }

        handler.post(command);
    }
}

/*
 * Runs each submitted task by posting it to the loader's extractHandler, rebuilding the handlers
 * first when that handler is missing.
 */
package com.lorverix.musicplayer.utils;

import com.lorverix.global.utils.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.util.concurrent.Executor;

class ImageLoaderExecutor implements Executor {

    /**
     * Loader whose handler and state are read on every execute call.
     */
    final ImageCacheLoader mImageLoader;

    ImageLoaderExecutor(ImageCacheLoader imageCacheLoader) {
        mImageLoader = imageCacheLoader;
    }

    @Override
    public void execute(Runnable command) {
        // Recreates the background handler when it is missing
        if (mImageLoader.extractHandler == null) {
            mImageLoader.resetHandlers(true);
            // If a reset still leaves no handler, records whether the loader was released, logs an
            // error and resets once more before posting.
            if (mImageLoader.extractHandler == null) {
                Crashlytics.setString("IsOnExitCaled", String.valueOf(mImageLoader.isReleased));
                AppUtils.logError(true, new Exception("Null mHandlerBackGroundForImagem"), mImageLoader.context);
                mImageLoader.resetHandlers(true);
            }
        }

        if (command == null) {
            AppUtils.logError(true, new Exception("Null command"), mImageLoader.context);
        }
        mImageLoader.extractHandler.post(command);
    }
}

/*
 * Adapts a Fresco bitmap data source to ImageLoader.ImageLoadCallback and passes back the
 * requested url with each result, so one callback can tell several loads apart.
 */
package com.lorverix.musicplayer.utils;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class BitmapCallbackSubscriber extends BaseBitmapDataSubscriber {
    final ImageLoader.ImageLoadCallback listener;
    final String url;

    BitmapCallbackSubscriber(ImageLoader imageLoader, ImageLoader.ImageLoadCallback imageLoadCallback, String str) {
        this.listener = imageLoadCallback;
        this.url = str;
    }

    /**
     * On success the decoded bitmap goes straight to the callback, and Fresco only guarantees it
     * stays valid during this call.
     */
    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        this.listener.onBitmapLoaded(bitmap, this.url);
    }

    /**
     * A failed load reports a null bitmap, so the callback must handle null.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {
        this.listener.onBitmapLoaded(null, this.url);
    }

}

/*
 * Receives decoded notification images and passes them to the owning MediaNotification. It acts
 * only when the requested URL still equals the owner's lastImageUrl, so results for an earlier
 * image are dropped.
 */
package com.lorverix.musicplayer.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.lorverix.musicplayer.utils.ImageLoader;

class BitmapLoadListener implements ImageLoader.ImageLoadCallback {

    final MediaNotification owner;

    BitmapLoadListener(MediaNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String requestedImageUrl) {
        // A matching URL with a null bitmap still rebuilds the notification, just without an
        // image. A URL that no longer matches does nothing at all.
        if (owner.lastImageUrl != null && owner.lastImageUrl.equals(requestedImageUrl) && bitmap == null) {
            if (owner.debugLogging)
                Log.i("infoMediaNotification", "6 - onFrescoFinishNotificationImage 1 NO image");
            owner.buildNotificationWithImage(null,true);
        } else if (owner.lastImageUrl != null && owner.lastImageUrl.equals(requestedImageUrl) && bitmap != null) {
            if (owner.debugLogging)
                Log.i("infoMediaNotification", "6 - onFrescoFinishNotificationImage 1 YES image");
            owner.buildNotificationWithImage(bitmap, true);
        }
    }

    @Override
    public void onImageLoaded(Boolean status) {

    }
}

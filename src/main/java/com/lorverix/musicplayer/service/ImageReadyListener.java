/*
 * Reacts when an image file for the notification is ready. With no data or no current URL, the
 * notification is built without an image; otherwise, if the URL still matches lastImageUrl, the
 * file is decoded through the owner's bitmap cache.
 */
package com.lorverix.musicplayer.service;

import android.util.Log;

import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ImageReadyListener implements ImageCacheLoader.ImageListener {
    final MediaNotification owner;

    ImageReadyListener(MediaNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onImageReady(String data, String url, SimpleDraweeView imageView, int downloadType) {
        if (data == null || owner.lastImageUrl == null) {
            if (owner.debugLogging)
                Log.i("infoMediaNotification", "5 - onImageFileReady 2 NO image ");
            owner.buildNotificationWithImage(null,true);
        } else {
            if (owner.debugLogging)
                Log.i("infoMediaNotification", "5 - onImageFileReady ");

            if (owner.lastImageUrl.equals(url) && data != null) {
                // getDimension returns pixels as a float, and the cast truncates it to the int
                // size requested for decoding.
                int res = (int) owner.service.getResources().getDimension(R.dimen.baselineNotificationImageSmall);
                owner.bitmapCache.fetchBitmap(data, res, owner.bitmapCallback, url);
            }
        }
    }
}

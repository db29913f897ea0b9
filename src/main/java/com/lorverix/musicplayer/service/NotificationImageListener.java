/*
 * Passes album-art bitmaps from ImageLoader to PlaybackController.setAlbumArt. It does so only
 * when the result's URL equals the controller's current artKey, and a null bitmap for that key
 * clears the art by passing null. Results for other URLs are ignored.
 */
package com.lorverix.musicplayer.service;

import android.graphics.Bitmap;

import com.lorverix.musicplayer.utils.ImageLoader;

class NotificationImageListener implements ImageLoader.ImageLoadCallback {
    final PlaybackController playbackController;
    NotificationImageListener(PlaybackController pc) {
        this.playbackController = pc;

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String urlReturn) {
       if (playbackController.artKey != null && playbackController.artKey.equals(urlReturn) && bitmap == null) {
            playbackController.setAlbumArt(null);
        }
        else if (playbackController.artKey != null && playbackController.artKey.equals(urlReturn) && bitmap != null) {
            playbackController.setAlbumArt(bitmap);
        }
    }

    /**
     * Load-progress events are ignored.
     */
    @Override
    public void onImageLoaded(Boolean isLoading) {

    }
}

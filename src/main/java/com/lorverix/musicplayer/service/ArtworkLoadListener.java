/*
 * Turns the result of an album-art lookup in the image cache into notification artwork for
 * PlaybackController. Any result whose URL no longer equals the controller's current artKey is
 * dropped.
 */
package com.lorverix.musicplayer.service;

import com.facebook.drawee.view.SimpleDraweeView;

import com.lorverix.musicplayer.utils.ImageCacheLoader;

class ArtworkLoadListener implements ImageCacheLoader.ImageListener {
    final PlaybackController playbackController;
    ArtworkLoadListener(PlaybackController pc) {
        this.playbackController = pc;
    }
    @Override
    public void onImageReady(String localImagePath, String originUrl, SimpleDraweeView imageViewReturn, int returnImageId) {

        // A failed load shows the notification without artwork, only when it belongs to the current artKey.
        if (localImagePath == null) {
            if (playbackController.artKey != null && playbackController.artKey.equals(originUrl)) {
                playbackController.setAlbumArt(null);
            }
        } else {
            // A cached file becomes a bitmap only while it still belongs to the current track. For
            // example, with artKey "b", a late result for "a" is ignored, so an older load cannot
            // replace newer art. The bitmap is requested at screen width and delivered to
            // sessionListener.
            if (playbackController.artKey != null && playbackController.artKey.equals(originUrl) && localImagePath != null) {

                int displayWidth = playbackController.context.getResources().getDisplayMetrics().widthPixels;

                playbackController.sessionManager.fetchBitmap(localImagePath, displayWidth, playbackController.sessionListener, originUrl);
            }
        }
    }
}

/*
 * Fresco controller listener for a SimpleDraweeView. It tells an optional ImageLoadCallback
 * whether the final image arrived, and for fade-in loads it makes the view fully opaque once that
 * image is set.
 */
package com.lorverix.musicplayer.utils;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

class FadeInImageListener extends BaseControllerListener<ImageInfo> {
    final boolean fadeIn;
    final SimpleDraweeView imageView;
    final ImageLoader.ImageLoadCallback listener;

    FadeInImageListener(ImageLoader imageLoader, boolean z, SimpleDraweeView simpleDraweeView, ImageLoader.ImageLoadCallback imageLoadCallback) {
        this.fadeIn = z;
        this.imageView = simpleDraweeView;
        this.listener = imageLoadCallback;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Alpha changes only for fade-in loads, and other views keep the alpha they already have.
        if (this.fadeIn) {
            this.imageView.setAlpha(1.0f);
        }
        if (this.listener != null) {
            this.listener.onImageLoaded(Boolean.valueOf(true));
        }
    }

    /**
     * Intermediate, progressive images are ignored, so the callback hears only the final outcome:
     * true when the final image is set, false on failure.
     */
    @Override
    public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (this.listener != null) {
            this.listener.onImageLoaded(Boolean.valueOf(false));
        }
    }

}

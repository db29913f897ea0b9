/*
 * Fresco postprocessor that blurs each decoded bitmap in place with native StackBlur at radius 40
 * before it is shown, and logs unexpected errors through the owning ImageLoader's context.
 */
package com.lorverix.musicplayer.utils;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

import net.qiujuer.genius.blur.StackBlur;

class BlurPostprocessor extends BasePostprocessor {
    final ImageLoader owner;

    BlurPostprocessor(ImageLoader imageLoader) {
        this.owner = imageLoader;
    }

    @Override
    public void process(Bitmap bitmap) {
        try {
            StackBlur.blurNatively(bitmap, 40, true);
        } catch (UnsatisfiedLinkError e) {
            return;
        } catch (Exception e) {
            if (e.getClass() == null)
                return;

            if (!e.getClass().getName().equals(UnsatisfiedLinkError.class.getName())) {
                com.lorverix.global.utils.AppUtils.logError(true, e, this.owner.context);
            }
        }
    }

    /**
     * This fixed name identifies the postprocessor to the pipeline.
     */
    @Override
    public String getName() {
        return "blurringPostprocessor";
    }

}

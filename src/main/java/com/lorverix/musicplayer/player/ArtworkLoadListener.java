/*
 * Shows the cover card and pager of a CoverPagerAdapter once an image load finishes; the bitmap
 * callback is ignored and only the completion event matters.
 */
package com.lorverix.musicplayer.player;

import android.graphics.Bitmap;
import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;

/**
 * Listener chamado após o carregamento de imagem pra mostrar as views
 */
class ArtworkLoadListener implements ImageLoader.ImageLoadCallback {
    final CoverPagerAdapter explorer;

    ArtworkLoadListener(CoverPagerAdapter explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void onBitmapLoaded(Bitmap imagem, String pallete) {
        // Nothing to do here
    }
    @Override
    public void onImageLoaded(Boolean scaled) {
        try{
            explorer.cardView.setVisibility(View.VISIBLE);
        }
        catch(Exception e){
            AppUtils.logError(true, e, explorer.context);
        }
        // Each view is made visible in its own try, so a failure on the card still lets the pager
        // appear.
        try{
            explorer.pager.setVisibility(View.VISIBLE);
        }
        catch(Exception e){
            AppUtils.logError(true, e, explorer.context);
        }
    }
}

/*
 * Reacts to banner load results by reshaping the owning manager's bottom spacer. On failure the
 * spacer gets layout params built with the first flag true and is hidden. On success it gets
 * params built with that flag false and the manager's ad view is shown. Both callbacks then defer
 * to the base listener.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the first banner: adjusts the bottom spacer and hides it when loading fails.
 */
class BannerAdListener extends AdListener {
    final BannerAdManager owner;
    final Activity activity;

    BannerAdListener(BannerAdManager manager, Activity activity) {
        this.owner = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.bottomSpacer.setLayoutParams(owner.createLayoutParams(activity, true, false));
        owner.bottomSpacer.setVisibility(View.GONE);
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        owner.bottomSpacer.setLayoutParams(owner.createLayoutParams(activity, false, false));
        owner.admobView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}

/*
 * Handles the second banner's load results on the manager's full player spacer. A failure rebuilds
 * its layout params with the first flag true but, unlike the bottom spacer, leaves it visible. A
 * successful load rebuilds them with the flag false and shows the manager's ad view.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the second banner: adjusts the full player spacer.
 */
class SecondBannerAdListener extends AdListener {
    final BannerAdManager owner;
    final Activity activity;

    SecondBannerAdListener(BannerAdManager manager, Activity activity) {
        this.owner = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.fullPlayerSpacer.setLayoutParams(owner.createLayoutParams(activity, true, false));
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        owner.fullPlayerSpacer.setLayoutParams(owner.createLayoutParams(activity, false, false));
        owner.admobView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}

/*
 * Interstitial listener that stamps the manager's static lastShownTime when an ad opens and asks
 * the manager to load again once it closes.
 */
package com.lorverix.musicplayer.ads;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {
    final InterstitialAdManager manager;

    AdStateListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        // Reloads immediately after the ad is dismissed, so the next interstitial can be ready.
        manager.loadAds(null, false);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        InterstitialAdManager.lastShownTime = System.currentTimeMillis();
    }
}

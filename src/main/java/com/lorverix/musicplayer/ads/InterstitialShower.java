/*
 * AdShowAction that shows the manager's AdMob interstitial, reading the field when run rather than
 * when built.
 */
package com.lorverix.musicplayer.ads;

class InterstitialShower implements AdShowAction {
    final InterstitialAdManager manager;

    InterstitialShower(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void perform() {
        manager.admobInterstitial.show();
    }
}

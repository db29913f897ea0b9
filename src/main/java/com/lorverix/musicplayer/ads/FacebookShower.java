/*
 * AdShowAction that shows the manager's Facebook interstitial, reading the field when run rather
 * than when built.
 */
package com.lorverix.musicplayer.ads;

class FacebookShower implements AdShowAction {
    final InterstitialAdManager manager;

    FacebookShower(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void perform() {
        manager.facebookInterstitial.show();
    }
}

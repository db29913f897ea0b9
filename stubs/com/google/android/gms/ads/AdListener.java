// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms:play-services-ads 15.x),
// which the registry does not serve.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}

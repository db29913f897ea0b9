// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 5.x), which the
// registry does not serve. An interstitial that never loads (no fill): isAdLoaded() stays
// false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}

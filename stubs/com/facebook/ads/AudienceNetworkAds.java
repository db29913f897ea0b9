// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 5.x), which the
// registry does not serve. Initialising reaches nothing outside the app.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}

// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 5.x), which the
// registry does not serve. A banner view that never gets an ad (no fill): it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private final String placementId;

    public AdView(Context context, String placementId, String bidPayload) throws Exception {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void destroy() {
        removeAllViews();
    }
}

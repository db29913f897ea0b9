/*
 * Click handler that shows a rewarded video for a pack and passes the outcome to a
 * RewardAdListener. That listener reads the owner, pack type, image count, status text and dialog
 * stored here. When RewardedVideoManager.getInstance returns null, the click does nothing.
 */
package com.lorverix.musicplayer.premium;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayer.ads.RewardedVideoManager;

class RewardAdClickListener implements View.OnClickListener {
    final int imageCount;
    final AlertDialog dialog;
    final PremiumPackFragment owner;
    final PremiumScreenActivity.ProductType packageType;
    /**
     * Filled from the constructor's packagePrice view; RewardAdListener replaces its text after
     * each successful reward.
     */
    final TextView statusText;

    RewardAdClickListener(
            PremiumPackFragment premiumPackFragment,
            PremiumScreenActivity.ProductType productType,
            int imageCount,
            TextView packagePrice,
            AlertDialog dialog) {

        this.owner = premiumPackFragment;
        this.packageType = productType;
        this.imageCount = imageCount;
        this.statusText = packagePrice;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RewardedVideoManager instance = RewardedVideoManager.getInstance(this.owner.getActivity());
        if (instance != null) {
            instance.show2(new RewardAdListener(this), this.imageCount, this.owner.getActivity(), "");
        }
    }
}

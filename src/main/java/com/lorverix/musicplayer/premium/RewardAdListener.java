/*
 * Reacts to the end of a rewarded video started by RewardAdClickListener. It acts only after a
 * successful reward, and only while the fragment still has both a context and an activity. It then
 * downloads the pack with false as the second argument and asks BillingManager for the preset
 * status of the stored image count. Depending on that status it updates the status text or closes
 * the dialog.
 */
package com.lorverix.musicplayer.premium;

import app.billing.BillingManager;

import com.lorverix.musicplayer.ads.RewardCallback;
import com.lorverix.musicplayer.ads.RewardState;
import com.lorverix.musicplayerduo.R;

class RewardAdListener implements RewardCallback {
    final RewardAdClickListener holder;

    RewardAdListener(RewardAdClickListener rewardAdClickListener) {
        this.holder = rewardAdClickListener;
    }

    @Override
    final public void onRewardResult(RewardState rewardState) {
        // Nothing happens unless owner.getContext() and owner.getActivity() are both non-null and the reward
        // succeeded.
        if (!(this.holder.owner.getContext() == null || this.holder.owner.getActivity() == null || !rewardState.equals(RewardState.successReward))) {
            PremiumPackFragment premiumPackFragment2 = this.holder.owner;
            premiumPackFragment2.downloadPack(this.holder.packageType, false);
            // Statuses 1 to 3 each pick one of three texts, and 4 closes the dialog. Any other
            // value leaves the text as it was.
            int presetStatus = BillingManager.getPresetStatus(this.holder.owner.getActivity(), this.holder.imageCount);
            if (presetStatus == 1) {
                this.holder.statusText.setText(R.string.premium_2images);
            } else if (presetStatus == 2) {
                this.holder.statusText.setText(R.string.premium_4images);
            } else if (presetStatus == 3) {
                this.holder.statusText.setText(R.string.premium_5images);
            } else if (presetStatus == 4) {
                // An exception from cancel is swallowed, so a dialog that can no longer be closed
                // does not crash the callback.
                try {
                    this.holder.dialog.cancel();
                } catch (Exception e) {
                }
            }
        }
    }
}

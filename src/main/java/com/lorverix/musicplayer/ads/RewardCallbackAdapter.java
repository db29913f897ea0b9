/*
 * Closes the SelfAds_License screen after a successful reward: on successReward it logs a Reward
 * debug entry and calls onBackPressed, while other results leave the screen open.
 */
package com.lorverix.musicplayer.ads;

import com.lorverix.global.utils.AppUtils;

class RewardCallbackAdapter implements RewardCallback {
    final SelfAds_License owner;

    RewardCallbackAdapter(SelfAds_License owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardResult(RewardState result) {
        if (result.equals(RewardState.successReward)) {
            String code = "Reward";
            AppUtils.logDebugEntry(owner, code, SelfAds_License.class.getName(), null, null, null, null, null, null);
            owner.onBackPressed();
        }
    }

}

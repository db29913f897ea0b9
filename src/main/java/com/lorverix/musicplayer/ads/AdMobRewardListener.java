/*
 * Relays AdMob rewarded video events to RewardedVideoManager. A reward sets its rewarded flag, and
 * closing the video lets it report and reload. Load results update the shared lastErrorTime that
 * limits error logging.
 */
package com.lorverix.musicplayer.ads;

import android.content.Context;

import com.lorverix.global.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdMobRewardListener implements RewardedVideoAdListener {
    final RewardedVideoManager manager;

    AdMobRewardListener(RewardedVideoManager owner) {
        this.manager = owner;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A successful load clears the error window, so the next failure starts a fresh one-hour
        // count.
        manager.lastErrorTime = 0;


    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        manager.onVideoClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        manager.onRewardEarned();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        long currentTime = System.currentTimeMillis();
        if (manager.lastErrorTime == 0) {
            manager.lastErrorTime = currentTime;
        }

        // Example: a first failure at T stores T and logs nothing, while a failure at T plus 61
        // minutes passes this check. Internal, no-fill and network codes are never logged.
        if (currentTime - manager.lastErrorTime >= 1000 * 60 * 60) {
            if (errorCode != AdRequest.ERROR_CODE_INTERNAL_ERROR && errorCode != AdRequest.ERROR_CODE_NO_FILL && errorCode != AdRequest.ERROR_CODE_NETWORK_ERROR) {
                AppUtils.logError(true, new Exception("Error loading video, code: " + String.valueOf(errorCode)), (Context) manager.activityRef.get());
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}

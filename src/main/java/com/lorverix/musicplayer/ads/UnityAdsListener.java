/*
 * Passes Unity Ads finish events to RewardedVideoManager; the other callbacks do nothing.
 */
package com.lorverix.musicplayer.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsListener implements IUnityAdsListener {
    final RewardedVideoManager manager;

    UnityAdsListener(RewardedVideoManager owner) {
        this.manager = owner;
    }

    @Override
    public void onUnityAdsReady(String placementId) {


    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // The reward is granted first, so onVideoClosed sees the flag set and reports success;
        // other finish states report not complete.
        if (result == UnityAds.FinishState.COMPLETED) {
            manager.onRewardEarned();
        }

        manager.onVideoClosed();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }
}

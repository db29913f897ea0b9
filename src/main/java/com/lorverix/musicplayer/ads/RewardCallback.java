/*
 * Receives the outcome of one rewarded video attempt.
 */
package com.lorverix.musicplayer.ads;

public interface RewardCallback {
    void onRewardResult(RewardState result);
}

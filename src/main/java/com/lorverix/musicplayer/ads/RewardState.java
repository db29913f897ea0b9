/*
 * Outcomes of a rewarded video attempt, as passed to RewardCallback.
 */
package com.lorverix.musicplayer.ads;

public enum RewardState {
    notLoaded, notCompleteVisualized, successReward
}

/*
 * Keeps one shared rewarded video session, backed by AdMob or Unity Ads as
 * RemoteConfig.primaryNetwork says. getInstance returns null while rewards aren't allowed. show2
 * records the callback, try id and placement, then shows a ready video or reloads and reports
 * notLoaded. The listeners call onRewardEarned and onVideoClosed, which report through
 * showMessage; it gives the callback at most one result, and a close normally starts the next
 * reload.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.billing.FullScreenAdProvider;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;

public class RewardedVideoManager {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set to null by reloadRewardVideo when the primary network changes, so the next getInstance
     * builds a session for the new network.
     */
    private static RewardedVideoManager instance;
    private FullScreenAdProvider adNetwork = FullScreenAdProvider.AdmobPJ;
    private String placementId;
    private Context appContext;
    WeakReference<Activity> activityRef;
    private RewardCallback rewardCallback;
    /**
     * Try id from the latest show2, saved with the reward and checked against 7 on close.
     */
    int attemptCount=0;
    private boolean rewarded = false;
    /**
     * Shared by all instances; createRewardedVideoAd builds nothing until it is true.
     */
    private static boolean adminInitialized = false;
    long lastErrorTime;

    private RewardedVideoManager(Activity activity) {
        IUnityAdsListener unityAdsListener = new UnityAdsListener(this);

        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
        this.adNetwork = RemoteConfig.primaryNetwork;
        this.initAdmob(activity);
    }

    /**
     * The success toast shows the placement id when it is not empty. The callback waits for
     * onVideoClosed, and the preset is saved with the try id.
     */
    final void onRewardEarned() {
        this.rewarded = true;
        showMessage(RewardState.successReward, placementId, false);
        BillingManager.savePreset(activityRef.get(),  attemptCount);
    }

    public static RewardedVideoManager getInstance(Activity activity) {
        if (!RewardedVideoManager.isRewardAllowed(activity)) {
            return null;
        }

        if (instance == null) {
            instance = new RewardedVideoManager(activity);

        }

        return instance;
    }

    /**
     * Only AdmobPJ reaches the initialise call, and only once across instances. With AdmobPF the
     * flag stays false, so no AdMob rewarded ad is built. A failure leaves the flag false so a
     * later instance can retry.
     */
    private void initAdmob(Activity activity) {
        if (!adNetwork.equals(FullScreenAdProvider.AdmobPF) && !adNetwork.equals(FullScreenAdProvider.AdmobPJ)) {
            if(RemoteConfig.primaryNetwork.equals(FullScreenAdProvider.Unity)) {

                return;
            }
        }
        try {
            if (RewardedVideoManager.adminInitialized) {
                return;
            }

           if(!adNetwork.equals(FullScreenAdProvider.AdmobPJ)) {
               return;
           }

            MobileAds.initialize(activity, BillingManager.buildKey(200));
            RewardedVideoManager.adminInitialized = true;
        } catch (Exception e) {
            AppUtils.logError(true, e, activity);
            RewardedVideoManager.adminInitialized = false;
        }
    }

    /**
     * A changed primary network resets the session and drops the singleton without loading. Unity
     * only clears the flag. Otherwise, if rewards are allowed, the AdMob ad is created when
     * missing and loaded when nothing is loaded.
     */
    public void reloadRewardVideo() {
        if (adNetwork != RemoteConfig.primaryNetwork) {
            adNetwork = RemoteConfig.primaryNetwork;
            rewarded = false;

            adminInitialized = false;
            destroyRewardedVideo(null);
            instance = null;
            return;
        }

        if (adNetwork.equals(FullScreenAdProvider.Unity)) {
            rewarded = false;

            return;
        }

        if (!isRewardAllowed(activityRef.get())) {
            destroyRewardedVideo(null);
            rewardedVideoAd = null;
            return;
        }

        this.createRewardedVideoAd();

        if (!(rewardedVideoAd == null)) {
            if (!rewardedVideoAd.isLoaded()) {
                String adUnit;

                if(RemoteConfig.enabledC) {
                    String key = "TqFH5hqjb3BXk5wEBXSFww==:2yL/Vc/BlwxTMo5FlJrpCwkBqf0q/e2lI34XP2IrOkM=:mkyuu2XFeJ0KLnLzz7u5lPQz4vTECtvfNHZ9ETXiRk/JQQM8DuqQLbKDj14PgBpX";
                    adUnit = BillingManager.decryptString(null, key);
                } else if(adNetwork.equals(FullScreenAdProvider.AdmobPJ)) {
                    adUnit = BillingManager.buildKey(206);
                }else {
                    adUnit =BillingManager.buildKey(6);
                }


                AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(RemoteConfig.tokenOne)
                        .addTestDevice(RemoteConfig.tokenTwo)
                        .addTestDevice(RemoteConfig.tokenThree)
                        .build();
                rewardedVideoAd.loadAd(adUnit, request);
            }
        }

        rewarded = false;
    }

    /**
     * Allowed only when D is off, one of optionOne, frequencyCapped or timeLimited is on, and
     * preset 1 is not yet owned.
     */
    private static boolean isRewardAllowed(Activity activity) {
        if (RemoteConfig.enabledD) {
            return false;
        }

        if (RemoteConfig.optionOne || RemoteConfig.frequencyCapped || RemoteConfig.timeLimited) {
            if (!BillingManager.hasPreset(activity, 1)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * A rewarded close reports success with an empty placement, so there is no toast, only the
     * callback. With try id 7 and a reward the reload is skipped.
     */
    final void onVideoClosed() {
        if (rewarded) {
            showMessage(RewardState.successReward, "", true);
        } else {
            showMessage(RewardState.notCompleteVisualized, placementId, true);
        }

        if (rewarded && attemptCount == 7) {
            rewarded = false;

            return;
        }

        reloadRewardVideo();
    }

    /**
     * Checks run in order, and each failure reports notLoaded once: rewards not allowed; then,
     * while online, a missing AdMob ad or an unready Unity SDK, each reloading first; then no
     * network at all.
     */
    public void show2(RewardCallback callback, int tryId, Activity activity, String placement) {
        attemptCount=tryId;
        rewardCallback = callback;
        placementId = placement;
        if (!RewardedVideoManager.isRewardAllowed(activityRef.get())) {
            destroyRewardedVideo(null);
            rewardedVideoAd = null;
            showMessage(RewardState.notLoaded, placementId, true);
            return;
        }

        if ((adNetwork.equals(FullScreenAdProvider.AdmobPF) || adNetwork.equals(FullScreenAdProvider.AdmobPJ)) && rewardedVideoAd == null && com.lorverix.musicplayer.utils.AppUtils.isNetworkConnected(activity)) {
            reloadRewardVideo();
            showMessage(RewardState.notLoaded, placementId, true);
            return;
        }

        if (adNetwork.equals(FullScreenAdProvider.Unity) && (!(UnityAds.isInitialized() && UnityAds.isReady())) && com.lorverix.musicplayer.utils.AppUtils.isNetworkConnected(activity)) {
            reloadRewardVideo();
            showMessage(RewardState.notLoaded, placementId, true);
            return;
        }

        boolean networkAvailable = com.lorverix.musicplayer.utils.AppUtils.isNetworkConnected(activity);

        if (!networkAvailable) {
            rewardedVideoAd = null;
            showMessage(RewardState.notLoaded,placementId, true);
            return;
        }


        // rewardedVideoAd is not null here for AdMob, since the earlier checks return otherwise. A
        // shown video's result arrives later through the listeners.
        if (adNetwork.equals(FullScreenAdProvider.AdmobPF) || adNetwork.equals(FullScreenAdProvider.AdmobPJ)) {

            if (rewardedVideoAd.isLoaded()) {
                AppUtils.logDebugEntry(activity, "RD_1006", RewardedVideoManager.class.getName(), null, null, null, null, null, null);
                rewardedVideoAd.show();
            } else {
                reloadRewardVideo();
                showMessage(RewardState.notLoaded, placementId, true);
            }
        } else if (adNetwork.equals(FullScreenAdProvider.Unity)) {
            if (UnityAds.isInitialized() && UnityAds.isInitialized()) {
                UnityAds.show(activity);
            } else {
                reloadRewardVideo();
                showMessage(RewardState.notLoaded, placementId, true);
            }
        }
    }

    private void createRewardedVideoAd() {
        if (RemoteConfig.primaryNetwork.equals(FullScreenAdProvider.Unity)) {
            return;
        }

        if (rewardedVideoAd != null ) {
            return;
        }

        if (!RewardedVideoManager.adminInitialized) {
            return;
        }

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(appContext);

        if (rewardedVideoAd == null) {
            return;
        }

        RewardedVideoAdListener listener = new AdMobRewardListener(this);
        rewardedVideoAd.setRewardedVideoAdListener(listener);
    }

    /**
     * The reference is cleared even when destroy throws.
     */
    private void destroyRewardedVideo(Activity activity) {
        if (rewardedVideoAd != null) {
            try {
                rewardedVideoAd.destroy(appContext);
            } catch (Exception e) {
                AppUtils.logError(true, e, activity);
            }
            rewardedVideoAd = null;
        }
    }

    /**
     * A null code counts as empty, and an empty code suppresses the success toast. The notLoaded
     * text depends on whether the device is online. The callback is cleared after use, so later
     * results reach no one until show2 sets a new one.
     */
    private void showMessage(RewardState result, String catalogCode, boolean callback) {
        if (catalogCode == null) {
            catalogCode = "";
        }

        if (result.equals(RewardState.notCompleteVisualized)) {
            Toast msg = Toaster.makeInfoToastRes(appContext, R.string.dialog_free_or_Premium_error_video_not_complete, Toast.LENGTH_LONG);
            msg.show();
        } else if (result.equals(RewardState.notLoaded)) {
            if(com.lorverix.musicplayer.utils.AppUtils.isNetworkConnected(appContext)) {
                Toast msg = Toaster.makeInfoToastRes(appContext, R.string.dialog_free_or_Premium_error_video, Toast.LENGTH_LONG);
                msg.show();
            } else {
                Toast msg = Toaster.makeInfoToastRes(appContext, R.string.dialog_free_or_Premium_error_video_no_internet, Toast.LENGTH_LONG);
                msg.show();
            }

        } else if (result.equals(RewardState.successReward)) {
            if (!catalogCode.equals("")) {
                Toast msg = Toaster.makeSuccessToast(appContext, catalogCode, Toast.LENGTH_LONG, true);
                msg.show();
            }
        }

        if (rewardCallback != null && callback) {
            rewardCallback.onRewardResult(result);
            rewardCallback = null;
        }
    }

    /**
     * AdMob counts as ready when its ad is loaded; any other network is judged by Unity's
     * initialised and ready state.
     */
    public boolean isReady() {
        if (adNetwork.equals(FullScreenAdProvider.AdmobPF) || adNetwork.equals(FullScreenAdProvider.AdmobPJ)) {
            if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
                return false;
            }

            return true;
        } else {
            if (!(UnityAds.isInitialized() && UnityAds.isReady())) {
                return false;
            }
            return true;
        }
    }
}

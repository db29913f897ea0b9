/*
 * Loads and shows full-screen interstitials from the network named by
 * RemoteConfig.secondarySource, or launches the SelfAds_License screen when a self ad is pending
 * or a rewarded video is ready. loadAds is the entry point: it starts a throttled BillingManager
 * price load, then either switches to the configured network or loads another ad on the current
 * one. showInterstitial measures its time gaps from static fields, so every instance shares them.
 * Nothing loads or shows while BillingManager.hasPreset(context, 1) is true or
 * AppUtils.loggingEnabled is set.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.billing.BillingManager;
import app.billing.AdProvider;
import app.billing.RemoteAdsConfig;
import app.billing.RemoteConfig;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayerduo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdManager {
    InterstitialAd admobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Data for a pending self ad, where non-empty means one is waiting. startLoading skips while
     * it holds entries, and showInterstitial passes it to SelfAds_License and then replaces it
     * with an empty bundle.
     */
    static Bundle extras = new Bundle();
    static long lastShownTime = 0;
    /**
     * Launch time of the self ad screen, from which isRecentlyShown measures
     * RemoteConfig.cacheMinutes.
     */
    private static long lastLaunchTime = 0;
    /**
     * Start of the current price load, which lets startLoading begin at most one a minute; zero
     * means none is in progress.
     */
    long lastLoadTime = 0;
    private BillingManager loadingHelper;
    /**
     * Network whose interstitial is held. It is NotSet until a network is set up and goes back to
     * NotSet when the Facebook ad fails.
     */
    private AdProvider currentNetwork;

    public InterstitialAdManager(Activity context) {
        currentNetwork = AdProvider.NotSet;
        if (BillingManager.hasPreset(context, 1)) {
            return;
        }

        loadAds(context, false);
    }

    private void initAdmob(Activity activity) {
        if (activity == null) {
            return;
        }

        // Among the AdMob kinds only AdmobPJ goes on; AdmobPF returns here without building an
        // interstitial, leaving currentNetwork unchanged. Ads are muted unless remote config
        // allows audio.
        if(RemoteConfig.secondarySource.equals(AdProvider.AdmobPF) || RemoteConfig.secondarySource.equals(AdProvider.AdmobPJ))  {
            if(!RemoteConfig.secondarySource.equals(AdProvider.AdmobPJ)) {
                return;
            }

            MobileAds.initialize(activity, BillingManager.buildKey(200));
            RemoteAdsConfig remoteAdsConfig = new RemoteAdsConfig();
            if(!remoteAdsConfig.isAudioInAds()) {
                MobileAds.setAppMuted(true);
            }
        }

        admobInterstitial = new InterstitialAd(activity.getApplicationContext());
        // The ad unit is the decrypted key when C is on and D is off, otherwise buildKey(205) for
        // AdmobPJ or buildKey(4).
        if (RemoteConfig.enabledC && !RemoteConfig.enabledD) {
            String key1 = "5f45tdEdOUogdTrfXk/B4A==:EmuhYuQlTbpC+6UeDLZrLG73VK2nK+zGydfVkS4Ryyw=:l74qYmkpf//NHaxzH6n8RHk3auFebY/EJdado6t78+15Dv81orA2skzkjTA9vbaw";
            admobInterstitial.setAdUnitId(BillingManager.decryptString(null, key1));
        } else {
            if(RemoteConfig.secondarySource.equals(AdProvider.AdmobPJ)) {
                admobInterstitial.setAdUnitId(BillingManager.buildKey(205));
            } else {
                admobInterstitial.setAdUnitId(BillingManager.buildKey(4));
            }

        }

        admobInterstitial.setAdListener(new AdStateListener( this));

        if(RemoteConfig.secondarySource.equals(AdProvider.AdmobPJ)) {
            currentNetwork = AdProvider.AdmobPJ;
        } else {
            currentNetwork = AdProvider.AdmobPF;
        }

        // Loading starts at once. destroyAds(true) then drops any Facebook interstitial, since
        // currentNetwork is now an AdMob kind.
        loadAdmobAd();

        this.destroyAds(true);
        return;
    }

    private void initMobPub(Activity activity) {
        return;
    }

    private void loadAdmobAd() {
        boolean sendReport = RemoteConfig.sendsReport;

        if (admobInterstitial.isLoading() || admobInterstitial.isLoaded()) {
            return;
        }

        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(RemoteConfig.tokenOne)
                    .addTestDevice(RemoteConfig.tokenTwo)
                    .addTestDevice(RemoteConfig.tokenThree)
                    .build();
            admobInterstitial.loadAd(adRequest);
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }

    }

    private void loadFacebookAd() {
        if (facebookInterstitial.isAdLoaded()) {
            return;
        }

        // A failed load is logged and dropped through destroyFacebookAd, which resets
        // currentNetwork so the next loadAds sets a network up again.
        try {
            facebookInterstitial.loadAd();
        } catch (Exception e) {
            AppUtils.logError(true, e, null);
            this.destroyFacebookAd();
        } catch (NoClassDefFoundError e) {
            AppUtils.logError(true, e, null);
            this.destroyFacebookAd();
        }
    }

    private void initFacebook(Activity activity) {
    }


    /**
     * For any network but Amazon, this only releases the other networks' objects through
     * destroyAds(true); currentNetwork is kept.
     */
    private void reloadAds(Activity activity) {
        if (currentNetwork.equals(AdProvider.Amazon)) {
            return;
        }

        if (activity == null) {
            return;
        }

        this.destroyAds(true);
    }

    /**
     * With true, keeps the current network's ad and releases the others: the Facebook ad for
     * AdMob, MobPub and Amazon, the AdMob ad for Facebook. With false, destroys the Facebook ad
     * and disconnects the price loader. Errors in the first branch are logged, not thrown.
     */
    public void destroyAds(boolean onlyCurrentNetwork) {
        if (onlyCurrentNetwork) {
            try {
                if (currentNetwork.equals(AdProvider.AdmobPF) || currentNetwork.equals(AdProvider.AdmobPJ)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (currentNetwork.equals(AdProvider.MobPub)) {
                    admobInterstitial = null;

                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (currentNetwork.equals(AdProvider.Amazon)) {
                    admobInterstitial = null;

                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (currentNetwork.equals(AdProvider.Facebook)) {
                    admobInterstitial = null;
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, null);
            }
        } else {
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
            }
            if(loadingHelper!=null) {
                loadingHelper.disconnect();
            }
        }
        return;

    }

    private void destroyFacebookAd() {

        try {
            // Acts only when Facebook is current. Resetting to NotSet, also done when destroying
            // fails, lets loadAds set up a network again.
            if (this.currentNetwork.equals(AdProvider.Facebook)) {
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
                facebookInterstitial = null;
                this.currentNetwork = AdProvider.NotSet;
                return;
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, null);
            this.currentNetwork = AdProvider.NotSet;
        }
    }



    /**
     * Each call takes one step after the price load. If the configured source differs from
     * currentNetwork it switches networks and returns; otherwise it loads on the current network.
     * Example: source AdmobPJ with current NotSet calls initAdmob, which requests the first ad
     * itself.
     */
    final void loadAds(Activity context, boolean force) {
        if (BillingManager.hasPreset(context, 1)) {

            return;
        }

        if (AppUtils.loggingEnabled) {

            return;
        }

        startLoading(context);

        if(RemoteConfig.secondarySource.equals(AdProvider.AdmobPF)  &&!currentNetwork.equals(AdProvider.AdmobPF)) {
            initAdmob(context);
            return;
        }

        if(RemoteConfig.secondarySource.equals(AdProvider.AdmobPJ) && !currentNetwork.equals(AdProvider.AdmobPJ)) {
            initAdmob(context);
            return;
        }

        if(RemoteConfig.secondarySource.equals(AdProvider.MobPub) &&!currentNetwork.equals(AdProvider.MobPub)) {
            initMobPub(context);
            return;
        }

        if(RemoteConfig.secondarySource.equals(AdProvider.Amazon) &&!currentNetwork.equals(AdProvider.Amazon)) {
            reloadAds(context);
            return;
        }

        if(RemoteConfig.secondarySource.equals(AdProvider.Facebook) && !currentNetwork.equals(AdProvider.Facebook)) {
            initFacebook(context);
            return;
        }

        if (currentNetwork.equals(AdProvider.AdmobPF) || currentNetwork.equals(AdProvider.AdmobPJ) ) {
            loadAdmobAd();

            return;
        }

        if (currentNetwork.equals(AdProvider.MobPub)) {

            return;
        }

        if (currentNetwork.equals(AdProvider.Amazon)) {

            return;
        }

        if (currentNetwork.equals(AdProvider.Facebook)) {
            loadFacebookAd();

            return;
        }

    }

    /**
     * Starts loading prices, at most once a minute, unless a self ad was shown recently or is pending.
     */
    private void startLoading(Activity activity) {
        if (activity == null) {
            return;
        }

        // Example: a load started at 10:00:00 blocks calls until 10:01:00. After that the old
        // helper is disconnected, and a new one is built if the later checks pass.
        if (lastLoadTime > 0) {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = Math.abs(lastLoadTime - currentTime);
            if(elapsedTime < (1000*60)) {
                return;
            }

            if(loadingHelper!=null) {
                loadingHelper.disconnect();
                loadingHelper = null;
                lastLoadTime=0;
            }
        }

        if (isRecentlyShown()) {
            return;
        }

        if (extras != null && extras.size() > 0) {
            return;
        }

        try {
            // Stamped before the call, so a failure resets it to zero and the next call may retry
            // at once.
            lastLoadTime = System.currentTimeMillis();

            if (loadingHelper == null) {
                loadingHelper = new BillingManager(activity, false);
            }

            loadingHelper.loadPrices(true, activity, new PriceLoadListener(this, activity));
        } catch (Exception e) {
            AppUtils.logError(true, e, activity);
            lastLoadTime = 0;
            return;
        }
    }

    private boolean isRecentlyShown ()  {
        // Example: cacheMinutes 30 gives 1,800,000 ms, so a launch 20 minutes ago counts as
        // recent. Math.abs keeps the gap non-negative if the clock moves back.
        long elapsedTime = Math.abs(lastLaunchTime - System.currentTimeMillis());
        if (elapsedTime <  RemoteConfig.cacheMinutes * 60L * 1000L) {
            return true;
        }

        return false;
    }

    public void showInterstitial(int delay, Activity activity, boolean emphasis) {
        if (BillingManager.hasPreset(activity, 1)) {

            return;
        }

        if (AppUtils.loggingEnabled) {

            return;
        }

        // delay is in seconds, and -1 uses RemoteConfig.adDelay instead. Example: delay 45 blocks
        // any show within 45,000 ms of lastShownTime.
        if (delay != -1) {
            if (Math.abs(System.currentTimeMillis() - lastShownTime) < (delay) * 1000) {
                return;
            }
        } else if (Math.abs(System.currentTimeMillis() - lastShownTime) < RemoteConfig.adDelay * 1000L) {
            return;
        }

        boolean showReward = false;
        // Any failure here counts as not ready, including the null that getInstance returns when
        // rewards are not allowed.
        try {
            if (RemoteConfig.timeLimited && RewardedVideoManager.getInstance(activity).isReady()) {
                showReward = true;
            }
        } catch (Exception e) {
            showReward = false;
        }

        // A pending self ad takes precedence over network ads
        if ((extras.size() > 0) || (extras.size() == 0 && showReward)) {
            // The self ad opens only when none was launched within cacheMinutes, music is playing
            // and emphasis is off; otherwise control falls through to the network ad. SHOW_V
            // carries timeLimited, and replacing extras means a pending ad is used once.
            if (!isRecentlyShown() && PlaybackEngine.isPlaybackActive() && !emphasis) {
                {
                    AppUtils.logDebugEntry(activity, "onShowIn", InterstitialAdManager.class.getName(), null, null, null, null, null, null);
                    lastLaunchTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity, SelfAds_License.class);

                    extras.putBoolean("SHOW_V", RemoteConfig.timeLimited);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                    lastShownTime = System.currentTimeMillis();
                    extras = new Bundle();
                    return;
                }
            }
        }

        if (currentNetwork.equals(AdProvider.AdmobPF) || currentNetwork.equals(AdProvider.AdmobPJ)) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                AppUtils.logDebugEntry(activity, "onShowAm", InterstitialAdManager.class.getName(), null, null, null, null, null, null);
                showWithLoading(activity, emphasis, new InterstitialShower(this));
                return;
            } else {
                return;
            }
        } else if (currentNetwork.equals(AdProvider.MobPub)) {
            return;
        } else if (currentNetwork.equals(AdProvider.Facebook)) {
            try {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    AppUtils.logDebugEntry(activity, "onShowFa", InterstitialAdManager.class.getName(), null, null, null, null, null, null);
                    showWithLoading(activity, emphasis, new FacebookShower(this));
                    return;
                } else {
                    return;
                }
            } catch (Exception e) {
                AppUtils.logDebugEntry(activity, "onShowException", InterstitialAdManager.class.getName(), null, null, null, null, null, null);
                AppUtils.logError(true, e, activity);
                destroyFacebookAd();
                return;
            }
        } else if (currentNetwork.equals(AdProvider.Amazon)) {
            return;
        }

        return;
    }

    /**
     * With instant set, a full-screen, non-cancelable loading dialog is shown and
     * DismissAndShowTask runs 680 ms later; otherwise the action runs at once. The Handler binds
     * to the calling thread's Looper, so that thread needs one. For a finishing activity the
     * dialog is skipped but the task is still posted.
     */
    private void showWithLoading(Activity activity, boolean instant, AdShowAction action) {
        if (instant) {
            try {
                Dialog dialog = new Dialog(activity, R.style.dialogFullScreen);
                dialog.setContentView(R.layout.dialog_loading_ad);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                try {
                    if(!activity.isFinishing()) {
                        dialog.show();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new DismissAndShowTask(this, dialog, action), 680);
                } catch (Exception e) {
                    AppUtils.logError(true, e, activity);
                }
            } catch (Exception e) {
                AppUtils.logError(true,e, activity);
            }
        } else {
            action.perform();
        }
    }
}

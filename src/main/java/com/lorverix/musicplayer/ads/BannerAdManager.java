/*
 * Places a bottom banner on the main screen (showBanner) and on the full player
 * (showFullPlayerBanner), and forwards pause, resume and destroy to it. Both show methods share
 * the single admobView field: whichever builds it first, the other finds it non-null and returns
 * early. When a banner is allowed, a spacer view is sized to the banner height through
 * createLayoutParams and getBannerHeight, which read bannerSize. When it is not allowed, the
 * spacer is collapsed to 0x0. destroy() clears both view fields, so the next allowed call builds a
 * fresh view.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.AdProvider;
import app.billing.BillingManager;
import app.billing.RemoteAdsConfig;
import app.billing.RemoteConfig;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BannerAdManager {

	/**
	 * Set from RemoteAdsConfig each time a view is built; createLayoutParams reads it, so it must
	 * be set before that call, and the show methods do so.
	 */
	private RemoteAdsConfig.BannerMode bannerSize;
	/**
	 * Shared by both screens and built at most once until destroy() clears it.
	 */
	AdView admobView;
	private com.facebook.ads.AdView facebookView;

	/**
	 * Spacers that reserve room beneath the content for the banner; each is sized with
	 * createLayoutParams when its banner is built.
	 */
	View bottomSpacer;
	View fullPlayerSpacer;

	/**
	 * Converts the screen width to dp for an anchored adaptive size, e.g. 1080 px at density 3.0
	 * gives 360 dp.
	 */
	private AdSize getAdSize(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();

		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Obter anúncio adaptáveo.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	/**
	 * Picks 32, 50 or 90 dp from the screen height. The height is converted to dp and divided by
	 * 1.7777 in landscape.
	 */
	private int getSmartHeight(Activity activity) {
		double retHeight = 50;

		DisplayMetrics smartMetrics = activity.getResources().getDisplayMetrics();
		double height = smartMetrics.heightPixels / smartMetrics.density;

		if (!AppUtils.isPortraitMode(activity))
			height = height / 1.7777;
		double dpHeight;
		// Truncating to whole dp before comparing means 400.9 dp counts as 400 and gets 32.
		dpHeight = (int) height; //dp

		// At most 400 dp gives 32, 401 to 720 gives 50, above 720 gives 90; e.g. portrait 2340 px
		// at density 2.75 is 850 dp, so 90.
		if (dpHeight <= 400) {
			retHeight = 32; //dp
		} else if (dpHeight > 720)
			retHeight = 90; //dp
		else
			retHeight = 50; //dp

		return (int) retHeight;
	}

	/**
	 * Returns true only when an AdMob source finds a view already built, or the Facebook source
	 * finds facebookView set. Building a new view returns false, and so do suppression, other
	 * sources and errors.
	 */
	public boolean showBanner(Activity act) {
		try {
			boolean clickPlaylist;
			String idPlaylist = MusicDatabaseHelper.getInstance(act).getParameter(MusicDatabaseHelper.ParameterKey.LastIDPlayed);
			// A null or empty stored LastIDPlayed makes clickPlaylist true, which hides the
			// banner.
			clickPlaylist = idPlaylist == null || idPlaylist.equals("");

			android.content.res.Resources resources = act.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			int bOptionDip_h = (int) resources.getDimension(R.dimen.min_height_for_ad);
			// Compares pixel height against a dimension converted to pixels; in landscape, the
			// landscape threshold replaces the result.
			Boolean largeHeight = (metrics.heightPixels >= bOptionDip_h);

			if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				final int bOptionDip_l = (int) resources.getDimension(R.dimen.min_height_for_ad_land);
				largeHeight = !(metrics.heightPixels < bOptionDip_l);
			}

			// Any one of these hides the banner: preset 1 held, clickPlaylist, logging enabled, a
			// screen that is too short, or the remote hide flag.
			if ((BillingManager.hasPreset(act, 1)) || clickPlaylist || AppUtils.loggingEnabled || !largeHeight || RemoteConfig.mainBannerHidden) {

				//  Nao mostrar informações de 'ADS'
				try {
					// Removes an earlier banner found by its tag; a failure here is logged and the
					// collapse below still runs.
					final RelativeLayout seamlessBottomAdView = (RelativeLayout) act.findViewById(R.id.activity_main_layout_principal_container_principal);
					View toDelete = seamlessBottomAdView.findViewWithTag("adview_adview");
					if (toDelete != null) {
						((RelativeLayout) act.findViewById(R.id.activity_main_layout_principal_container_principal)).removeView(toDelete);
					}
				} catch (Exception e) {
					AppUtils.logError(true, e, act);
				}

				// destroy() clears both fields, so a later call that reaches the AdMob branch
				// builds a new view.
				destroy();
				// Zero-size, bottom-aligned params collapse the spacer so no empty strip is left
				// under the content.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.setMargins(0, 0, 0, 0);

				act.findViewById(R.id.activity_main_layout_principal_adView_Rodape_Espaco).setLayoutParams(lp);
				if (admobView != null)
					admobView.setLayoutParams(lp);
				if (facebookView != null)
					facebookView.setLayoutParams(lp);

				return false;
			} else if ((RemoteConfig.primarySource.equals(AdProvider.AdmobPF)) || (RemoteConfig.primarySource.equals(AdProvider.AdmobPJ))) {
				// An existing view is kept as is, so repeated calls don't stack views.
				if (admobView != null)
					return true;

				// Only AdmobPJ builds a view here; AdmobPF falls through to return false.
				if (RemoteConfig.primarySource.equals(AdProvider.AdmobPJ)) {
					MobileAds.initialize(act, BillingManager.buildKey(200));

					admobView = new AdView(act);
					// The tag is what the suppression branch above searches for.
					admobView.setTag("adview_adview");

					bannerSize = new RemoteAdsConfig().getBannerMode();
					// Normal maps to BANNER, Smart to SMART_BANNER, and any other mode to the
					// adaptive size from getAdSize.
					if (bannerSize.equals(RemoteAdsConfig.BannerMode.Normal)) {
						admobView.setAdSize(AdSize.BANNER);
					} else if (bannerSize.equals(RemoteAdsConfig.BannerMode.Smart)) {
						admobView.setAdSize(AdSize.SMART_BANNER);
					} else {
						admobView.setAdSize(getAdSize(act));
					}

					String temp;
					// The fixed unit ID is used only when it is enabled and not remotely disabled;
					// otherwise the unit ID is chosen by banner mode.
					if ((RemoteConfig.useFixedUnitId) && (!RemoteConfig.fixedUnitIdDisabled)) {
						temp = "aOYeJ2w2yuIKMhx4ZSbzBw==:mwcPc7bAPt6mzyixslGAA7KZT8" + "8E+Uf/MWPLaF3Ds+k=:+CcLvkt/eUiW4/KC0Kceju5oWt3phPsuG4LuFm2xpBZBhACr1jgO+44zOsOHY05y";
						admobView.setAdUnitId(BillingManager.decryptString(null, temp));
					} else if (RemoteConfig.primarySource.equals(AdProvider.AdmobPJ)) {
						if (bannerSize.equals(RemoteAdsConfig.BannerMode.Normal)) {
							admobView.setAdUnitId(BillingManager.buildKey(202));
						} else if (bannerSize.equals(RemoteAdsConfig.BannerMode.Smart)) {
							admobView.setAdUnitId(BillingManager.buildKey(201));
						} else {
							admobView.setAdUnitId(BillingManager.buildKey(207));
						}

						boolean trackingEnabled = RemoteConfig.trackingEnabled;
					} else {
						admobView.setAdUnitId(BillingManager.buildKey(2));

					}

					// Registers the literal ID and three remote tokens as test devices, which the
					// SDK serves test ads to.
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice(RemoteConfig.tokenOne)
							.addTestDevice(RemoteConfig.tokenTwo)
							.addTestDevice(RemoteConfig.tokenThree)
							.build();

					admobView.loadAd(adRequest);
					// The view starts invisible, and nothing in this method makes it visible.
					admobView.setVisibility(View.INVISIBLE);

					final RelativeLayout seamlessBottomAdView = (RelativeLayout) act.findViewById(R.id.activity_main_layout_principal_container_principal);
					// addView gives the view the parent's RelativeLayout.LayoutParams, so the
					// casts that follow only work after this call.
					seamlessBottomAdView.addView(admobView);

					((RelativeLayout.LayoutParams) admobView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					((RelativeLayout.LayoutParams) admobView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

					bottomSpacer = act.findViewById(R.id.activity_main_layout_principal_adView_Rodape_Espaco);
					// The spacer takes the full banner height now, before any ad loads, so the
					// content already ends above the banner area.
					bottomSpacer.setLayoutParams(createLayoutParams(act, false, false));

					admobView.setAdListener(new BannerAdListener(this, act));
					return false;
				} else
					return false;
			} else if ((RemoteConfig.primarySource.equals(AdProvider.MobPub)) || (RemoteConfig.primarySource.equals(AdProvider.Amazon))) {
				return false;
			} else if (RemoteConfig.primarySource.equals(AdProvider.Facebook)) {
				return facebookView != null;
			} else {
				return false;
			}
		} catch (Exception | ExceptionInInitializerError exc) {
			// A null message or one mentioning the WebView package skips logging.
			if (exc.getMessage() != null && !exc.getMessage().contains("com.google.android.webview")) {
				AppUtils.logError(true, exc, act);
			}
		}

		return false;
	}

	/**
	 * Follows the same steps as showBanner but uses tertiarySource, the full-player height
	 * threshold and the full-player layouts. It returns true when it builds a view, for MobPub,
	 * Amazon or unknown sources, and when the second stage fails. It returns false when
	 * suppressed.
	 */
	public boolean showFullPlayerBanner(Activity act) {
		try {
			android.content.res.Resources resources = act.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// The threshold stays a float and has no landscape variant, unlike showBanner.
			final float bOptionDip_h = resources.getDimension(R.dimen.min_height_for_ad_fullplayer);
			Boolean largeHeight = (metrics.heightPixels >= bOptionDip_h);

			// Suppression here keeps any existing view and only collapses the spacer and views to
			// 0x0; showBanner instead removes and destroys them.
			if ((BillingManager.hasPreset(act, 1)) || AppUtils.loggingEnabled || !largeHeight || !RemoteConfig.showOnStart) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

				act.findViewById(R.id.activity_full_player_adView_Espaco_Rodape).setLayoutParams(lp);
				if (admobView != null)
					admobView.setLayoutParams(lp);
				if (facebookView != null)
					facebookView.setLayoutParams(lp);

				return false;
			}
		} catch (Exception | ExceptionInInitializerError exc) {
			AppUtils.logError(true, exc, act);
			return false;
		}

		// A failure while setting up the banner is still reported as shown
		try {
			if ((RemoteConfig.tertiarySource.equals(AdProvider.AdmobPF)) || (RemoteConfig.tertiarySource.equals(AdProvider.AdmobPJ))) {
				// Because admobView is shared, a view already built by showBanner makes this
				// return true without placing a banner in the full player.
				if (admobView != null)
					return true;

				if (RemoteConfig.tertiarySource.equals(AdProvider.AdmobPJ)) {
					MobileAds.initialize(act, BillingManager.buildKey(200));

					// Unlike showBanner, no tag is set on this view.
					admobView = new AdView(act);

					bannerSize = new RemoteAdsConfig().getBannerMode();
					if (bannerSize.equals(RemoteAdsConfig.BannerMode.Normal)) {
						admobView.setAdSize(AdSize.BANNER);
					} else if (bannerSize.equals(RemoteAdsConfig.BannerMode.Smart)) {
						admobView.setAdSize(AdSize.SMART_BANNER);
					} else {
						admobView.setAdSize(getAdSize(act));
					}

					String temp;
					if ((RemoteConfig.useFixedUnitId) && (!RemoteConfig.fixedUnitIdDisabled)) {
						temp = "aOYeJ2w2yuIKMhx4ZSbzBw==:mwcPc7bAPt6mzyixslGAA7KZT8" + "8E+Uf/MWPLaF3Ds+k=:+CcLvkt/eUiW4/KC0Kceju5oWt3phPsuG4LuFm2xpBZBhACr1jgO+44zOsOHY05y";
						admobView.setAdUnitId(BillingManager.decryptString(null, temp));
					} else if (RemoteConfig.tertiarySource.equals(AdProvider.AdmobPJ)) {
						if (bannerSize.equals(RemoteAdsConfig.BannerMode.Normal)) {
							admobView.setAdUnitId(BillingManager.buildKey(204));
						} else if (bannerSize.equals(RemoteAdsConfig.BannerMode.Smart)) {
							admobView.setAdUnitId(BillingManager.buildKey(203));
						} else {
							admobView.setAdUnitId(BillingManager.buildKey(208));

						}

						boolean trackingEnabled = RemoteConfig.trackingEnabled;
					} else
						admobView.setAdUnitId(BillingManager.buildKey(1));

					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice(RemoteConfig.tokenOne)
							.addTestDevice(RemoteConfig.tokenTwo)
							.addTestDevice(RemoteConfig.tokenThree)
							.build();

					admobView.loadAd(adRequest);
					admobView.setVisibility(View.INVISIBLE);

					// Landscape places the banner in the sub content layout, and portrait places
					// it in the outer container.
					if (!AppUtils.isPortraitMode(act)) {
						final RelativeLayout seamlessBottomAdView = (RelativeLayout) act.findViewById(R.id.activity_full_player_sub_main_content);
						seamlessBottomAdView.addView(admobView);
					} else {
						final RelativeLayout seamlessBottomAdView = (RelativeLayout) act.findViewById(R.id.activity_full_player_container_geral);
						seamlessBottomAdView.addView(admobView);
					}

					((RelativeLayout.LayoutParams) admobView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					((RelativeLayout.LayoutParams) admobView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

					fullPlayerSpacer = act.findViewById(R.id.activity_full_player_adView_Espaco_Rodape);
					fullPlayerSpacer.setLayoutParams(createLayoutParams(act, false, false));

					// Uses a different listener class from the main screen banner.
					admobView.setAdListener(new SecondBannerAdListener(this, act));
					return true;
				} else
					return false;
			} else if ((RemoteConfig.tertiarySource.equals(AdProvider.MobPub)) || (RemoteConfig.tertiarySource.equals(AdProvider.Amazon))) {
				return true;
			} else if (RemoteConfig.tertiarySource.equals(AdProvider.Facebook)) {
				return facebookView != null;
			} else {
				return true;
			}
		} catch (Exception | ExceptionInInitializerError exc) {
			AppUtils.logError(true, exc, act);
			return true;
		}
	}

	/**
	 * Has an effect only while an AdMob view exists.
	 */
	public void resume() {
		if (admobView != null)
			admobView.resume();
	}

	/**
	 * Returns pixels. Adaptive scales the dp height from getAdSize by density, Smart does the same
	 * with getSmartHeight, and any other mode uses banner_default_height; e.g. Smart 50 dp at
	 * density 3.0 gives 150 px. bannerMode must be non-null.
	 */
	public int getBannerHeight(Activity act, RemoteAdsConfig.BannerMode bannerMode) {
		int height = (int) act.getResources().getDimension(R.dimen.banner_default_height);

		if (bannerMode.equals(RemoteAdsConfig.BannerMode.Adaptive)) {
			return (int) (getAdSize(act).getHeight() * act.getResources().getDisplayMetrics().density);
		} else if (bannerMode.equals(RemoteAdsConfig.BannerMode.Smart)) {
			return (int) (getSmartHeight(act) * act.getResources().getDisplayMetrics().density);
		} else
			return height;
	}

	/**
	 * Builds full-width, bottom-aligned params sized by getBannerHeight(bannerSize); isHidden
	 * forces 0x0.
	 */
	final RelativeLayout.LayoutParams createLayoutParams(final Activity mainActivity, boolean isHidden, boolean isTablet) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);

		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		lp.height = getBannerHeight(mainActivity, bannerSize);
		if (isHidden) {
			lp.height = 0;
			lp.width = 0;
		}

		return lp;
	}

	public void pause() {
		if (admobView != null)
			admobView.pause();
	}

	/**
	 * Errors are logged without an activity, and both fields are cleared afterwards.
	 */
	public void destroy() {
		try {
			if (admobView != null)
				admobView.destroy();
			if (facebookView != null)
				facebookView.destroy();
		} catch (Exception exc) {
			AppUtils.logError(true, exc, null);
		}
		// Cleared even if a destroy() call threw, so no show method reuses a half-destroyed view.
		admobView = null;
		facebookView = null;
	}
}

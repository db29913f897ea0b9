/*
 * Shows an offer screen where the user can buy a license or watch a rewarded video, driven by
 * intent extras. onCreate wires every purchase-related view to startLicenseCheck, whose result
 * listener closes the screen when the returned list holds the primary or secondary key, and it
 * shows prices from the extras through showPrices. When those extras lack a complete price pair,
 * showPrices asks priceQuery once for live prices, and that callback builds a bundle and calls
 * showPrices again. Layout changes then depend on launch flags, orientation and screen height, and
 * both billing managers are disconnected in onDestroy.
 */
package com.lorverix.musicplayer.ads;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.callbacks.ListResultListener;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen activity that displays the license purchase / reward video ad.
 */
public class SelfAds_License extends AppCompatActivity {

    /**
     * Used only by startLicenseCheck to launch the purchase flow; built with flag true in onCreate
     * and disconnected in onDestroy.
     */
    private BillingManager licenseChecker;
    /**
     * Used only by requestPrices to fetch live prices; built with flag false in onCreate and
     * disconnected in onDestroy.
     */
    private BillingManager priceQuery;
    private TextView priceText;
    private TextView oldPriceText;
    /**
     * Set before the first price request, so requestPrices runs at most once per activity
     * instance, which also keeps showPrices and requestPrices from calling each other in a loop.
     */
    private boolean pricesRequested = false;

    /**
     * Receives the product list from the purchase flow; if it holds either the secondary or the
     * primary key the screen closes, otherwise it stays open.
     */
    ListResultListener licenseListener = new ListResultListener() {
        @Override
        public void onResults(ArrayList<String> productsList) {
            if (productsList.contains(BillingManager.keySecondary) || productsList.contains(BillingManager.keyPrimary)) {
                onBackPressed();
            }
        }
    };

    /**
     * Every purchase-related view ends here, directly or through performClick; results come back
     * through licenseListener.
     */
    private void startLicenseCheck() {
        licenseChecker.purchaseItem(licenseListener, this, 200);
    }

    private void requestPrices() {
        if (pricesRequested) return;

        pricesRequested = true;
        // The callback builds a bundle with the same keys showPrices reads from the intent extras,
        // so prices from either source go through one display path.
        priceQuery.loadPrices(true, this, new BillingManager.PricesCallback() {
            @Override
            public void onPricesLoaded(ArrayList<HashMap<String, String>> prices) {
                try {
                    // A null or empty list or a null first entry shows nothing, and the price
                    // views stay hidden as showPrices left them.
                    if (prices == null || prices.size() == 0 || prices.get(0) == null) return;

                    // The secondary product supplies the current price; without it the callback
                    // does nothing.
                    if (AppUtils.indexOfValue(prices, BillingManager.keySecondary, "ID") != -1) {
                        Bundle bundleTemp = new Bundle();
                        int index = AppUtils.indexOfValue(prices, BillingManager.keySecondary, "ID");
                        String cur = prices.get(index).get("PRICE");
                        // A missing or non-numeric PRICE_NUMBER throws here and lands in the outer
                        // catch, so no prices are shown.
                        long priceValue = Long.parseLong(prices.get(index).get("PRICE_NUMBER"));
                        bundleTemp.putString("PRICE", cur);
                        bundleTemp.putLong("PRICE_NUMBER", priceValue);

                        try {
                            // The tertiary product supplies the full price shown struck through;
                            // if its lookup or parse fails, the catch below logs it and the
                            // current price is still shown.
                            index = AppUtils.indexOfValue(prices, BillingManager.keyTertiary, "ID");
                            cur = prices.get(index).get("PRICE");
                            priceValue = Long.parseLong(prices.get(index).get("PRICE_NUMBER"));
                            bundleTemp.putString("PRICE_FULL", cur);
                            bundleTemp.putLong("PRICE_NUMBER_FULL", priceValue);
                        } catch (Exception ignored) {
                            // The bundle then holds only PRICE and PRICE_NUMBER, so showPrices
                            // takes its else branch, hides the price views and calls
                            // requestPrices, which returns at once because pricesRequested is
                            // already true.
                            AppUtils.logError(true, ignored, SelfAds_License.this);
                        }
                        showPrices(bundleTemp);
                    }
                } catch (Exception ignored) {
                    AppUtils.logError(true, ignored, SelfAds_License.this);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation, set up only when opened from the main screen, closes the activity the
        // same way as back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass, so back, the close button, up
        // navigation and licenseListener all end the activity the same way.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_ads_license_pd);
        licenseChecker = new BillingManager(this, true);
        priceQuery = new BillingManager(this, false);

        // When the remote flag is set both more-features views are hidden, though their click
        // listeners below are still attached.
        if (((RemoteConfig) null).hideMoreFeatures) {
            findViewById(R.id.activity_self_ads_license_text_more_features).setVisibility(View.GONE);
            findViewById(R.id.activity_self_ads_license_text_title_more_features).setVisibility(View.GONE);
        }

        findViewById(R.id.activity_self_ads_license_text_title_more_features).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        findViewById(R.id.activity_self_ads_license_text_more_features).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        ((TextView) findViewById(R.id.activity_self_ads_license_text_remove_ads)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        ((TextView) findViewById(R.id.activity_self_ads_license_text_getall_images)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        ((ImageView) findViewById(R.id.activity_self_ads_license_all_imagens_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        priceText = (TextView) findViewById(R.id.activity_self_ads_license_text_price);
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });

        oldPriceText = (TextView) findViewById(R.id.activity_self_ads_license_text_old_price_value);
        // Reloads the rewarded video up front so it may be ready when the video option is tapped;
        // a null manager is skipped here and reported by that option's handler.
        RewardedVideoManager videoManager = RewardedVideoManager.getInstance(SelfAds_License.this);
        if (videoManager != null) {
            videoManager.reloadRewardVideo();
        }

        // The close button is hidden when opened from the main screen and shown again on screens
        // under 520 pixels high.
        final SimpleDraweeView xButton = (SimpleDraweeView) findViewById(R.id.activity_self_ads_license_close_btn);
        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final TextView newProValue1 = (TextView) findViewById(R.id.activity_self_ads_license_text_get_now);
        newProValue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLicenseCheck();
            }
        });
        ((ImageView) findViewById(R.id.activity_self_ads_license_img_get_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image, container and new-label views all forward to the get-now text, so the
                // purchase flow has one handler.
                newProValue1.performClick();
            }
        });
        findViewById(R.id.activity_self_ads_license_container_text_get_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProValue1.performClick();
            }
        });
        ((TextView) findViewById(R.id.activity_self_ads_license_newtext_get_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProValue1.performClick();
            }
        });

        // Video option, shown only when the SHOW_V extra is true; like get-now it has forwarding
        // views.
        final TextView newProValue2 = (TextView) findViewById(R.id.activity_self_ads_license_text_videoAds);
        newProValue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    RewardedVideoManager videoManager = RewardedVideoManager.getInstance(SelfAds_License.this);
                    if (videoManager == null) {
                        Toaster.makeInfoToastRes(SelfAds_License.this, R.string.dialog_free_or_Premium_error_video, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Shows the rewarded video, passing the success message string; any exception
                    // is only logged and the screen stays open.
                    videoManager.show2(new RewardCallbackAdapter(SelfAds_License.this), 7, SelfAds_License.this, getResources().getString(R.string.msg_success_video_for_ads_remove));
                } catch (Exception e) {
                    AppUtils.logError(true, e, SelfAds_License.this);
                }
            }
        });
        ((ImageView) findViewById(R.id.activity_self_ads_license_img_videoAds)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProValue2.performClick();
            }
        });
        findViewById(R.id.activity_self_ads_license_container_text_videoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProValue2.performClick();
            }
        });
        ((TextView) findViewById(R.id.activity_self_ads_license_newtext_videoAds)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProValue2.performClick();
            }
        });

        // Launch flags are read defensively: missing extras or a failing read leave each flag
        // false.
        boolean videoAds = false;
        try {
            videoAds = (getIntent() != null && getIntent().getExtras() != null) && getIntent().getExtras().getBoolean("SHOW_V", false);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }

        try {
            // The extras also carry the initial prices; with no extras at all the screen is
            // closed.
            if (getIntent() == null || getIntent().getExtras() == null) {
                throw new Exception("No content");
            }

            Bundle bundle = getIntent().getExtras();
            showPrices(bundle);

        } catch (Exception e) {
            AppUtils.logError(true, e, this);
            // finish only schedules closing, so the rest of onCreate still runs on the views set
            // up above.
            finish();
        }

        // The old price is drawn struck through regardless of which source fills it.
        oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        boolean isFromMainActivity = false;
        try {
            isFromMainActivity = (getIntent() != null && getIntent().getExtras() != null) && getIntent().getExtras().getBoolean("CALL_F_MAIN", false);
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }

        // Opened from the main screen: the close button gives way to a toolbar with up navigation,
        // and the get-now new label appears if SHOW_B_NEW is set.
        if (isFromMainActivity) {
            xButton.setVisibility(View.GONE);
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_self_ads_license_toolbar);
            TextView title = (TextView) findViewById(R.id.activity_self_ads_license_toolbar_title);
            title.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
            int sdkInt = Build.VERSION.SDK_INT;
            AppUtils.applyTextStyle(SelfAds_License.this, title, getResources().getDimension(R.dimen.fonte_destaque));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            findViewById(R.id.activity_self_ads_license_manager_appbar).setVisibility(View.VISIBLE);
            try {
                if ((getIntent() != null && getIntent().getExtras() != null) && getIntent().getExtras().getBoolean("SHOW_B_NEW", false)) {
                    findViewById(R.id.activity_self_ads_license_newtext_get_now).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
        }

        // The video option, its divider and optionally its new label (SHOW_V_NEW) appear only when
        // SHOW_V is set.
        if (videoAds) {
            findViewById(R.id.activity_self_ads_license_linhadivisoria).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_self_ads_license_container_text_videoAds).setVisibility(View.VISIBLE);
            try {
                if ((getIntent() != null && getIntent().getExtras() != null) && getIntent().getExtras().getBoolean("SHOW_V_NEW", false)) {
                    findViewById(R.id.activity_self_ads_license_newtext_videoAds).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, this);
            }
        }

        // Height in physical pixels, not dp, so the thresholds below depend on screen density as
        // well as size.
        int windowHeight = this.getResources().getDisplayMetrics().heightPixels;

        // In landscape the scroll content fills its parent with no gravity instead of keeping its
        // layout-defined params.
        if (!AppUtils.isPortraitMode(this)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.NO_GRAVITY;
            findViewById(R.id.equalizer_activity_host_itens_inside_scrollbar).setLayoutParams(params);
        }
        // Example: at 480 pixels the close button returns even when opened from the main screen,
        // the app bar and star are hidden, and the more-features title also goes when the video
        // option is shown.
        if (windowHeight < 520) {
            xButton.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_self_ads_license_manager_appbar).setVisibility(View.GONE);
            findViewById(R.id.activity_self_ads_license_star).setVisibility(View.GONE);

            if (videoAds) {
                findViewById(R.id.activity_self_ads_license_text_title_more_features).setVisibility(View.GONE);
            }
        } else if (windowHeight >= 520 && windowHeight < 854) {
            // Example: at 800 pixels with the video option shown, both the star and the
            // more-features title are hidden; without it nothing changes.
            if (videoAds) {
                findViewById(R.id.activity_self_ads_license_star).setVisibility(View.GONE);
                findViewById(R.id.activity_self_ads_license_text_title_more_features).setVisibility(View.GONE);
            }
        } else if (windowHeight >= 854 && windowHeight < 1100) {
            // From 854 to 1099 pixels only the star is dropped, and only for the video option;
            // from 1100 up nothing is hidden.
            if (videoAds) {
                findViewById(R.id.activity_self_ads_license_star).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each manager is disconnected when the screen is destroyed, guarded against null.
        if (licenseChecker != null) {
            licenseChecker.disconnect();
        }
        if (priceQuery != null) {
            priceQuery.disconnect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs entry to and exit from this screen with fixed codes from onStart and onStop.
        AppUtils.logDebugEntry(this, "RD_1003", SelfAds_License.class.getName(), null, null, null, null, null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logDebugEntry(this, "RD_1005", SelfAds_License.class.getName(), null, null, null, null, null, null);
    }

    private void showPrices(Bundle bundle) {
        // Reads PRICE, PRICE_FULL, PRICE_NUMBER and PRICE_NUMBER_FULL, from the intent extras or
        // from the bundle built in requestPrices; a null bundle changes nothing.
        if (bundle == null) return;

        try {
            String s = bundle.getString("PRICE", "");
            // Current price line: offer label, colon, price string, then the monthly label,
            // underlined because tapping it starts the purchase flow.
            priceText.setText(getResources().getString(R.string.stop_ads_offer) + ": " + s + " " + getString(R.string.mensal));
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            String os = bundle.getString("PRICE_FULL", "");
            oldPriceText.setText(" " + os);

            // Missing numbers default to 0, which forces the else branch below.
            Long value = bundle.getLong("PRICE_NUMBER", 0);
            Long oldValue = bundle.getLong("PRICE_NUMBER_FULL", 0);

            // All four values must be present; any gap hides the price block and triggers a single
            // live price request.
            if (value != 0 && oldValue != 0 && !s.equals("") && !os.equals("")) {
                // Discount relative to the full price, truncated toward zero: 300 and 1000 give
                // 300/1000*100-100 = -70, shown as -70%; 2 and 3 give -33.33, shown as -33%.
                float percentage = (value.floatValue() / oldValue) * 100 - 100;
                ((TextView) findViewById(R.id.activity_self_ads_license_text_discount_percentual)).setText(String.valueOf((int) (percentage)) + "%");
                ((TextView) findViewById(R.id.activity_self_ads_license_text_discount_percentual)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.activity_self_ads_license_text_old_price_description)).setVisibility(View.VISIBLE);
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.activity_self_ads_license_text_discount_percentual)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.activity_self_ads_license_text_old_price_description)).setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE keeps the space of the price area in the layout while
                // it has nothing to show.
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.INVISIBLE);
                // Fetches live prices; on a second incomplete pass this returns immediately
                // because pricesRequested is already set.
                requestPrices();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this);
        }
    }
}

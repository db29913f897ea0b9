/*
 * Price callback that rebuilds InterstitialAdManager's static extras from loaded billing prices.
 * It stores the secondary product's price, adds the tertiary one's when it can, and then resets
 * the manager's lastLoadTime to 0. Every path assigns a new Bundle, so prices from an earlier
 * callback never remain.
 */
package com.lorverix.musicplayer.ads;

import android.app.Activity;
import android.os.Bundle;

import app.billing.BillingManager;
import app.billing.RemoteConfig;

import com.lorverix.global.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

class PriceLoadListener implements BillingManager.PricesCallback {

    final InterstitialAdManager manager;
    final Activity activity;

    PriceLoadListener(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onPricesLoaded(final ArrayList<HashMap<String, String>> prices) {
        try {
            // A null list, an empty list, a null first entry, or no entry whose ID matches
            // keySecondary all leave an empty bundle.
            if ((prices == null) || (prices.size() == 0) || (prices.get(0) == null) || (AppUtils.indexOfValue(prices, BillingManager.keySecondary, "ID") == -1))
                InterstitialAdManager.extras = new Bundle();
            else {
                InterstitialAdManager.extras = new Bundle();
                int index = AppUtils.indexOfValue(prices, BillingManager.keySecondary, "ID");
                InterstitialAdManager.extras.putString("PRICE", prices.get(index).get("PRICE"));
                // A missing or non-numeric PRICE_NUMBER makes parseLong throw, and the outer catch
                // then empties the whole bundle.
                InterstitialAdManager.extras.putLong("PRICE_NUMBER", Long.parseLong(prices.get(index).get("PRICE_NUMBER")));
                // The tertiary price is optional: if it is absent (index -1) or malformed, the
                // error is only logged and the secondary values stay.
                try {
                    index = AppUtils.indexOfValue(prices, BillingManager.keyTertiary, "ID");
                    InterstitialAdManager.extras.putString("PRICE_FULL", prices.get(index).get("PRICE"));
                    InterstitialAdManager.extras.putLong("PRICE_NUMBER_FULL", Long.parseLong(prices.get(index).get("PRICE_NUMBER")));
                } catch (Exception exc) {
                    AppUtils.logError(true, exc, activity);
                }

                // SHOW_V is set only when a secondary price was found.
                InterstitialAdManager.extras.putBoolean("SHOW_V", RemoteConfig.timeLimited);
            }
        } catch (Exception exc) {
            AppUtils.logError(true, exc, activity);
            manager.lastLoadTime = 0;
            InterstitialAdManager.extras = new Bundle();
        }
        // The reset runs on every path, including after the catch.
        manager.lastLoadTime = 0;
    }
}

/*
 * Turns the billing client's SKU-details reply into a list of price maps for QuerySkusRunnable's
 * callback. For each returned product whose ID equals one of four BillingManager keys, it builds a
 * map and appends it. The map holds ID, PRICE (the formatted price text) and PRICE_NUMBER (the
 * price in micros, as text). A non-zero response code gives the callback null. A zero code passes
 * the list, which may be empty if no product matched.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lorverix.global.utils.AppUtils;

class PriceListListener implements SkuDetailsResponseListener {
    final QuerySkusRunnable owner;
    PriceListListener(QuerySkusRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
        if (responseCode.getResponseCode() == 0) {

            // Entries follow the order in which the client returned the products, not the order of
            // the keys.
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            for (SkuDetails skuDetails : skuDetailsList) {

                // Each key check has its own try, so an exception on one product is logged and the
                // loop moves on to the next check instead of losing the whole list.
                try {
                    if (skuDetails.getSku().equals(BillingManager.keyPart1)) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("ID", BillingManager.keyPart1);
                        item.put("PRICE", skuDetails.getPrice());
                        // A failure reading getPriceAmountMicros() drops only PRICE_NUMBER. The entry is still added.
                        try {
                            // Micros are millionths of the currency unit, so a price of 4.99 is
                            // stored as "4990000".
                            item.put("PRICE_NUMBER", String.valueOf(skuDetails.getPriceAmountMicros()));
                        } catch (Exception ignored) {}
                        list.add(item);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(false, ex, owner.manager.activityRef.get());
                }

                try {
                    if (skuDetails.getSku().equals(BillingManager.keyPrimary)) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("ID", BillingManager.keyPrimary);
                        item.put("PRICE", skuDetails.getPrice());
                        try {
                            item.put("PRICE_NUMBER", String.valueOf(skuDetails.getPriceAmountMicros()));
                        } catch (Exception ignored) {}
                        list.add(item);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(false, ex, owner.manager.activityRef.get());
                }

                try {
                    if (skuDetails.getSku().equals(BillingManager.keySecondary)) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("ID", BillingManager.keySecondary);
                        item.put("PRICE", skuDetails.getPrice());
                        try {
                            item.put("PRICE_NUMBER", String.valueOf(skuDetails.getPriceAmountMicros()));
                        } catch (Exception ignored) {}
                        list.add(item);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(false, ex, owner.manager.activityRef.get());
                }

                try {
                    if (skuDetails.getSku().equals(BillingManager.keyTertiary)) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("ID", BillingManager.keyTertiary);
                        item.put("PRICE", skuDetails.getPrice());
                        try {
                            item.put("PRICE_NUMBER", String.valueOf(skuDetails.getPriceAmountMicros()));
                        } catch (Exception ignored) {}
                        list.add(item);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(false, ex, owner.manager.activityRef.get());
                }
            }

            AppUtils.logDebugEntry(owner.manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "23", null, null);
            // The callback is optional. With none set, the list is built and then dropped.
            if (owner.callback != null) {
                owner.callback.onPricesLoaded(list);
            }
        } else {
            // Null on failure lets callers tell a failed reply apart from a successful reply with
            // no matching products, which gives an empty list.
            if (owner.callback != null) {
                owner.callback.onPricesLoaded(null);
            }
        }
    }
}

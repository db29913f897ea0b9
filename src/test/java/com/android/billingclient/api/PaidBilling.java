package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test-only: makes the billing stand-in answer "paid" by filling its purchase list, as the store
 * would list a bought product. Only tests use it; {@link #clear()} makes the stand-in unpaid again.
 */
public final class PaidBilling {

    private PaidBilling() {
    }

    /** The store lists the product as bought, paid and acknowledged. */
    public static void buy(String sku) {
        try {
            Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"acknowledged\":true,"
                    + "\"purchaseToken\":\"token-" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}", "");
            synchronized (BillingClientImpl.purchases) {
                BillingClientImpl.purchases.add(purchase);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store lists nothing bought. */
    public static void clear() {
        synchronized (BillingClientImpl.purchases) {
            BillingClientImpl.purchases.clear();
        }
    }
}

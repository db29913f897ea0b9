/*
 * Requests subscription details for keyPrimary, keySecondary and keyTertiary and hands the reply
 * to PriceListListener, which builds the callback's price list. If building or sending the request
 * throws, the error is logged against the given activity and NullResultRunnable delivers null on
 * the main handler.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

import com.lorverix.global.utils.AppUtils;

class QuerySkusRunnable implements Runnable {
    final BillingManager manager;
    final BillingManager.PricesCallback callback;
    final Activity activity;

    QuerySkusRunnable(BillingManager manager, Boolean test, BillingManager.PricesCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "22", null, null);
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(BillingManager.keyPrimary);
            skuList.add(BillingManager.keySecondary);
            skuList.add(BillingManager.keyTertiary);
            SkuDetailsParams.Builder query = SkuDetailsParams.newBuilder();
            query.setSkusList(skuList);
            query.setType("subs");
            manager.billingClient.querySkuDetailsAsync(
                    query.build(),
                    new PriceListListener(this)
            );
        } catch (Exception e) {
            AppUtils.logError(false, e, activity);
            // The callback gets null here, the same value PriceListListener gives for a failed
            // reply, so callers handle both failures the same way.
            manager.mainHandler.post(new NullResultRunnable(this));
        }
    }
}

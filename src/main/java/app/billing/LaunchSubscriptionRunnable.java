/*
 * Starts a subscription purchase for a numeric product code. It maps the code to one of
 * BillingManager's product IDs and registers the caller's listener on the manager. It then asks
 * the billing client for that subscription's details, and ProductDetailsListener launches the
 * purchase flow from the reply. Any exception while building or sending the query is passed to
 * ErrorReportRunnable on the main handler.
 */
package app.billing;

import com.android.billingclient.api.SkuDetailsParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.callbacks.ListResultListener;
import com.lorverix.global.utils.AppUtils;

class LaunchSubscriptionRunnable implements Runnable {
    final BillingManager manager;
    final int purchaseCode;
    final ListResultListener callback;
    LaunchSubscriptionRunnable(BillingManager manager, int purchaseCode, ListResultListener callback) {
        this.manager = manager;
        this.purchaseCode = purchaseCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the ten codes below select an ID. For example, 100 picks keyPart7 and 201 picks
        // keyPrimary.
        String purchaseID = "";

        if (purchaseCode == 1) {
            purchaseID = BillingManager.keyPart1;
        } else if (purchaseCode == 2) {
            purchaseID = BillingManager.keyPart2;
        } else if (purchaseCode == 3) {
            purchaseID = BillingManager.keyPart3;
        } else if (purchaseCode == 4) {
            purchaseID = BillingManager.keyPart4;
        } else if (purchaseCode == 5) {
            purchaseID = BillingManager.keyPart5;
        } else if (purchaseCode == 6) {
            purchaseID = BillingManager.keyPart6;
        } else if (purchaseCode == 100) {
            purchaseID = BillingManager.keyPart7;
        } else if (purchaseCode == 102) {
            purchaseID = BillingManager.keyPart8;
        } else if (purchaseCode == 200) {
            purchaseID = BillingManager.keySecondary;
        } else if (purchaseCode == 201) {
            purchaseID = BillingManager.keyPrimary;
        }

        final String finalPurchaseID = purchaseID;
        try {
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "14", null, null);
            // The listener is stored before the query is sent so that the reply handlers and
            // ErrorReportRunnable can find it through listenerRef.
            manager.listenerRef = new WeakReference<>(callback);
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(finalPurchaseID);
            SkuDetailsParams.Builder query = SkuDetailsParams.newBuilder();
            query.setSkusList(skuList);
            // "subs" asks for subscription products, not one-time items.
            query.setType("subs");
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "15", null, null);
            manager.billingClient.querySkuDetailsAsync(query.build(), new ProductDetailsListener(this));
        } catch (Exception e) {
            manager.mainHandler.post(new ErrorReportRunnable(this, e));
        }
    }
}

/*
 * Reads owned subscriptions from the billing client and forwards them to manager.notifyPurchases.
 * When the manager has a selectedSku, it keeps only the first purchase of that product and passes
 * false as the last argument. Otherwise it passes the full list with true. Exceptions are logged
 * and, when showDialogs is set, reported with a toast posted to the main handler.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import com.lorverix.global.utils.AppUtils;

class QueryPurchasesRunnable implements Runnable {
    final BillingManager manager;
    QueryPurchasesRunnable(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "18", null, null);
            // "subs" limits the query to subscriptions, matching the type used when products are
            // queried.
            Purchase.PurchasesResult purchasesResult = manager.billingClient.queryPurchases("subs");
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "19", null, null);
            if (manager.selectedSku != null) {
                AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "20", null, null);
                List selectedList = new ArrayList();
                // The break keeps at most one purchase: the first one with the selected ID.
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if (purchase.getSku().equals(manager.selectedSku)) {
                        selectedList.add(purchase);
                        break;
                    }
                }
                // An empty selection is still passed to notifyPurchases. It only adds a syncing
                // toast when dialogs are allowed.
                if (selectedList.size() == 0) {
                    if (manager.showDialogs) {
                        manager.mainHandler.post(new SyncingToastRunnable(this));
                    }
                }
                manager.notifyPurchases(purchasesResult.getBillingResult(), selectedList, false);
            } else {
                manager.notifyPurchases(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList(), true);
            }
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "21", null, null);
        } catch (Exception e) {
            if (manager.showDialogs) {
                manager.mainHandler.post(new ErrorToastRunnable(this));
            }
            AppUtils.logError(false, e, manager.contextRef.get());
        }
    }
}

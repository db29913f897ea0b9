/*
 * Receives purchase updates from the billing client and routes them by response code. Code 0 hands
 * the list to manager.notifyPurchases. Code 7, already owned, shows a dialog whose button or
 * cancel re-queries purchases. Code 1, user cancelled, shows a toast. Any other code shows a
 * no-internet or generic error toast and logs the code. When the outcome is a cancel or another
 * error, the pending listener gets an empty list and listenerRef is cleared.
 */
package app.billing;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import app.res.StringResources;
import app.toast.Toaster;
import com.lorverix.global.utils.AppUtils;

class PurchaseQueryListener implements PurchasesUpdatedListener {
    final BillingManager manager;
    PurchaseQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "9", null, null);
        if (billingResult.getResponseCode() == 0) {
            try {
                manager.notifyPurchases(billingResult, list, false);
            } catch (Exception e) {
                AppUtils.logError(false, e, manager.activityRef.get());
            }
        } else {
            // Code 7 means the account already owns the item, so instead of failing, this path
            // re-reads owned purchases through queryPurchases.
            if (billingResult.getResponseCode() == 7) {
                AlertDialog.Builder builder = new AlertDialog.Builder(manager.activityRef.get());
                builder.setMessage(StringResources.msg_tem_premium_restaurar);
                builder.setPositiveButton(
                        "OK",
                        new RetryClickListener(this)
                );
                builder.setOnCancelListener(new RetryCancelListener(this));
                // If the dialog cannot be shown, for example because the activity is gone, the
                // re-query runs at once so this path still reaches queryPurchases.
                try {
                    builder.create().show();
                } catch (Exception ex) {
                    AppUtils.logError(false, ex, manager.contextRef.get());
                    manager.queryPurchases();
                }
            } else if (billingResult.getResponseCode() == 1) {
                Toaster.makeInfoToastWithDuration(
                        manager.contextRef.get(),
                        manager.contextRef.get().getString(StringResources.msg_compra_nao_realizada),
                        Toast.LENGTH_SHORT
                ).show();
                // A cancelled purchase still answers the listener, with an empty list.
                if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                    manager.listenerRef.get().onResults(new ArrayList());
                    manager.listenerRef = null;
                }
            } else {
                // The toast text comes from the activity, so with no activity only the log entry
                // and the listener reply happen.
                if (manager.activityRef.get() != null) {
                    // Code 2 is the billing library's service-unavailable code, shown with the
                    // no-internet message.
                    if (billingResult.getResponseCode() == 2) {
                        Toaster.makeInfoToastWithDuration(
                                manager.activityRef.get(),
                                manager.activityRef.get().getString(StringResources.dialog_no_internet),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        Toaster.makeInfoToastWithDuration(
                                manager.activityRef.get(),
                                manager.activityRef.get().getString(StringResources.msg_compra_erro),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
                AppUtils.logError(false, new Exception("Error " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()), manager.activityRef.get());
                if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                    manager.listenerRef.get().onResults(new ArrayList());
                    manager.listenerRef = null;
                }
            }
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "10", null, null);
        }
    }
}

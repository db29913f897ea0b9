/*
 * Applies a purchases result to stored state and answers the pending listener. On success it
 * passes each purchase to manager.handlePurchase and then builds the list of active subscription
 * IDs, keyPrimary before keySecondary. With neither ID active it may blank two stored parameters.
 * With either active it stores reversed values for the current time and the instance ID, then
 * shows a confirmation dialog, or replies at once when showDialogs is off. A failed result shows a
 * toast when allowed and replies with an empty list.
 */
package app.billing;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.List;

import app.res.StringResources;
import app.toast.Toaster;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.StringReverser;

class PurchaseResultRunnable implements Runnable {
    final BillingManager manager;
    final BillingResult billingResult;
    final List purchases;
    final boolean clearPresets;
    PurchaseResultRunnable(BillingManager manager, BillingResult billingResult, List purchases, boolean clearPresets) {
        this.manager = manager;
        this.billingResult = billingResult;
        this.purchases = purchases;
        this.clearPresets = clearPresets;
    }

    @Override
    public void run() {
        AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "11", null, null);
        if (billingResult.getResponseCode() == 0) {
            // Only the last matching purchase of each ID is kept, and the result uses only whether
            // it is present.
            Purchase primaryPurchase = null;
            Purchase secondaryPurchase = null;
            // Every purchase is passed to handlePurchase, but only those whose getPurchaseState() is 1 count
            // toward the result list.
            for (Purchase purchase : (List<Purchase>) purchases) {
                manager.handlePurchase(purchase);
                if (purchase.getPurchaseState() == 1) {
                    if (purchase.getSku().equals(BillingManager.keyPrimary)) {
                        primaryPurchase = purchase;
                    } else if (purchase.getSku().equals(BillingManager.keySecondary)) {
                        secondaryPurchase = purchase;
                    }
                }
            }

            // Example: purchased entries for both keys give [keyPrimary, keySecondary]. A single
            // pending keyPrimary purchase, with state 2, gives an empty list.
            ArrayList<String> resultList = new ArrayList<>();
            if (primaryPurchase != null) {
                resultList.add(BillingManager.keyPrimary);
            }
            if (secondaryPurchase != null) {
                resultList.add(BillingManager.keySecondary);
            }

            if (primaryPurchase == null && secondaryPurchase == null) {
                // clearPresets decides whether having no active subscription also blanks both
                // stored parameters. When it is false, they keep their values.
                if (clearPresets) {
                    MusicDatabaseHelper.getInstance(
                            manager.activityRef.get()
                    ).saveParameter(
                            MusicDatabaseHelper.ParameterKey.EqPresetBasePD,
                            ""
                    );
                    MusicDatabaseHelper.getInstance(
                            manager.activityRef.get()
                    ).saveParameter(
                            MusicDatabaseHelper.ParameterKey.EqPresetDBasePD,
                            ""
                    );
                }
                // This reply is always the empty resultList, since neither ID was found.
                if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                    manager.listenerRef.get().onResults(resultList);
                    manager.listenerRef = null;
                }
            } else {
                // The current time in milliseconds is stored with its digits reversed. For
                // example, 12345 would be saved as "54321".
                MusicDatabaseHelper.getInstance(
                        manager.activityRef.get()
                ).saveParameter(
                        MusicDatabaseHelper.ParameterKey.EqPresetDBasePD,
                        StringReverser.reverseString(
                                String.valueOf(
                                        System.currentTimeMillis()
                                )
                        )
                );
                // The second parameter gets the reversed instance ID. Both values are written
                // before any dialog appears, so they are saved even if the dialog is never
                // dismissed.
                MusicDatabaseHelper.getInstance(
                        manager.activityRef.get()
                ).saveParameter(
                        MusicDatabaseHelper.ParameterKey.EqPresetBasePD,
                        StringReverser.reverseString(
                                InstanceID.getInstance(
                                        manager.contextRef.get()
                                ).getId()
                        )
                );

                if (manager.showDialogs) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(manager.activityRef.get());
                    // With dialogs on, the listener is answered only when the dialog is dismissed
                    // with its button or cancelled, not when it is shown.
                    builder.setMessage(StringResources.msg_purchase_no_reboot);
                    builder.setPositiveButton(
                            StringResources.dialog_OK,
                            new DeliverClickListener(this, resultList)
                    );
                    builder.setOnCancelListener(new DeliverCancelListener(this, resultList));
                    try {
                        builder.create().show();
                    } catch (Exception e) {
                        AppUtils.logError(false, e, manager.contextRef.get());
                        if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                            manager.listenerRef.get().onResults(resultList);
                            manager.listenerRef = null;
                        }
                    }
                } else if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                    manager.listenerRef.get().onResults(resultList);
                    manager.listenerRef = null;
                }
            }
        } else {
            // On failure the toast depends on showDialogs, but the empty-list reply is sent either
            // way.
            if (manager.showDialogs) {
                Toaster.makeInfoToastWithDuration(
                        manager.contextRef.get(),
                        manager.contextRef.get().getString(StringResources.msg_erro_contact_play_store),
                        Toast.LENGTH_SHORT
                ).show();
            }
            if (manager.listenerRef != null && manager.listenerRef.get() != null) {
                manager.listenerRef.get().onResults(new ArrayList());
                manager.listenerRef = null;
            }
            // Returning here skips the closing debug entry, which is logged only on the success
            // path.
            return;
        }
        AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "13", null, null);
    }
}

/*
 * Tracks the billing client's connection for BillingManager by setting and clearing its connected
 * flag. When setup succeeds and the manager still has a client, it marks the manager connected and
 * posts the action given at construction to the manager's worker handler. When setup fails, it
 * clears the flag and shows a short toast if showDialogs is set. A disconnect only clears the
 * flag.
 */
package app.billing;

import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.toast.Toaster;
import app.res.StringResources;
import com.lorverix.global.utils.AppUtils;

class ConnectionStateListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable successAction;
    ConnectionStateListener(BillingManager manager, Runnable action) {
        this.manager = manager;
        this.successAction = action;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "5", null, null);
        if (billingResult.getResponseCode() == 0) {
            // If the manager has no client by now, the setup result is ignored: connected keeps
            // its old value and the action is not posted.
            if (manager.billingClient == null) {
                return;
            }
            manager.connected = true;
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "6", null, null);
            if (manager.workerHandler != null) {
                // The action runs on the worker handler's thread, not on the thread that delivered
                // this callback. Without a handler it is skipped, though connected is already
                // true.
                manager.workerHandler.post(successAction);
            }
        } else {
            AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "7", null, null);
            manager.connected = false;
            if (manager.showDialogs) {
                Toaster.makeInfoToastWithDuration(
                        manager.contextRef.get(),
                        manager.contextRef.get().getString(StringResources.msg_erro_contact_play_store),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        AppUtils.logDebugEntry(manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "8", null, null);
        // Nothing reconnects here, so later calls must check connected themselves.
        manager.connected = false;
    }
}

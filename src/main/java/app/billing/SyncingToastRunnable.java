/*
 * Shows a long success-style toast with the syncing message. QueryPurchasesRunnable posts it to
 * the main handler when it finds no purchase for the selected product.
 */
package app.billing;

import android.widget.Toast;

import app.res.StringResources;
import app.toast.Toaster;

class SyncingToastRunnable implements Runnable {
    final QueryPurchasesRunnable owner;
    SyncingToastRunnable(QueryPurchasesRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toaster.makeSuccessToastWithDuration(
                owner.manager.contextRef.get(),
                owner.manager.contextRef.get().getString(StringResources.msg_syncing),
                Toast.LENGTH_LONG
        ).show();
    }
}

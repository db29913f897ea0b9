/*
 * Handles a cancelled purchase-confirmation dialog by passing the stored result list to the
 * manager's pending listener, just as DeliverClickListener does for the button.
 */
package app.billing;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeliverCancelListener implements android.content.DialogInterface.OnCancelListener {
    final PurchaseResultRunnable runnable;
    final ArrayList purchases;
    DeliverCancelListener(PurchaseResultRunnable runnable, ArrayList purchases) {
        this.runnable = runnable;
        this.purchases = purchases;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (runnable.manager.listenerRef != null && runnable.manager.listenerRef.get() != null) {
            runnable.manager.listenerRef.get().onResults(purchases);
            // Clearing the reference makes this a one-shot reply.
            runnable.manager.listenerRef = null;
        }
    }
}

/*
 * Handles the confirmation dialog's button by passing the given purchase list to the manager's
 * listener, if it is still set and not collected.
 */
package app.billing;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeliverClickListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseResultRunnable runnable;
    final ArrayList purchases;
    DeliverClickListener(PurchaseResultRunnable runnable, ArrayList purchases) {
        this.runnable = runnable;
        this.purchases = purchases;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (runnable.manager.listenerRef != null && runnable.manager.listenerRef.get() != null) {
            runnable.manager.listenerRef.get().onResults(purchases);
            // Clearing listenerRef stops the cancel path, or any later check of listenerRef, from
            // answering a second time.
            runnable.manager.listenerRef = null;
        }
    }
}

/*
 * Pressing the already-owned dialog's button re-queries owned purchases through the manager held
 * by the PurchaseQueryListener.
 */
package app.billing;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseQueryListener manager;
    RetryClickListener(PurchaseQueryListener manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        manager.manager.queryPurchases();
    }
}

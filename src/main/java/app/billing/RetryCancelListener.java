/*
 * When the already-owned dialog is cancelled, re-queries owned purchases through the manager, just
 * as pressing its button does.
 */
package app.billing;

class RetryCancelListener implements android.content.DialogInterface.OnCancelListener {
    final PurchaseQueryListener manager;
    RetryCancelListener(PurchaseQueryListener manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        manager.manager.queryPurchases();
    }
}

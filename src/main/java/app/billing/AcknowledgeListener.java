package app.billing;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.lorverix.global.utils.AppUtils;

/**
 * Only reports failures. A non-zero code is logged only when now is more than one day past the
 * purchase's c() value. Earlier failures are ignored silently.
 */
class AcknowledgeListener implements d_2 {
    final BillingManager manager;
    final Purchase purchase;
    AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void a(BillingResult billingResult) {
        if (billingResult.b() != 0) {
            if (System.currentTimeMillis() - purchase.c() > AppUtils.DAY_IN_MILLIS) {
                AppUtils.logError(
                        true,
                        new Exception("Confirmation failed: " + billingResult.a()),
                        manager.activityRef.get()
                );
            }
        }
    }
}

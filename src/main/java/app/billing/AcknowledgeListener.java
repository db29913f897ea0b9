package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.lorverix.global.utils.AppUtils;

/**
 * Only reports failures. A non-zero code is logged only when now is more than one day past the
 * purchase's getPurchaseTime() value. Earlier failures are ignored silently.
 */
class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final BillingManager manager;
    final Purchase purchase;
    AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0) {
            if (System.currentTimeMillis() - purchase.getPurchaseTime() > AppUtils.DAY_IN_MILLIS) {
                AppUtils.logError(
                        true,
                        new Exception("Confirmation failed: " + billingResult.getDebugMessage()),
                        manager.activityRef.get()
                );
            }
        }
    }
}

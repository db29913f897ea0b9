/*
 * Handles the details reply for the single subscription that LaunchSubscriptionRunnable asked
 * about. On success it records the product's ID in the manager's selectedSku and opens the
 * purchase flow from the manager's activity. The purchase outcome is not handled here. On failure
 * it shows the store-error toast and answers the pending listener with an empty list.
 */
package app.billing;

import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.res.StringResources;
import app.toast.Toaster;
import com.lorverix.global.utils.AppUtils;

/**
 * Only the first returned product is used, because the query named a single ID.
 */
class ProductDetailsListener implements SkuDetailsResponseListener {
    final LaunchSubscriptionRunnable runnable;
    ProductDetailsListener(LaunchSubscriptionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
        AppUtils.logDebugEntry(runnable.manager.activityRef.get(), "RD_1078", BillingManager.class.getName(), "ponto", null, null, "16", null, null);
        if (responseCode.getResponseCode() == 0) {
            BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
            flowParams.setSkuDetails(skuDetailsList.get(0));
            BillingFlowParams flowData = flowParams.build();

            // selectedSku is set before the launch so that QueryPurchasesRunnable can later filter
            // owned purchases down to this product.
            runnable.manager.selectedSku = skuDetailsList.get(0).getSku();
            if (runnable.manager.billingClient != null) {
                runnable.manager.billingClient.launchBillingFlow(
                        runnable.manager.activityRef.get(),
                        flowData
                );
            }
        } else {
            Toaster.makeInfoToastWithDuration(
                    runnable.manager.contextRef.get(),
                    runnable.manager.contextRef.get().getString(StringResources.msg_erro_contact_play_store),
                    Toast.LENGTH_SHORT
            ).show();
            if (runnable.manager.listenerRef != null &&
                    runnable.manager.listenerRef.get() != null) {
                runnable.manager.listenerRef.get().onResults(new ArrayList());
                runnable.manager.listenerRef = null;
            }
        }
    }
}

// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing), which the
// registry does not serve. This is the client behind BillingClient.newBuilder(...).build():
// - startConnection answers OK on the main looper, as the real one does once bound to the store;
// - queryPurchases lists the purchases held in the package-private list "purchases", which the
//   app never fills (so the user owns nothing); only a test in this package may fill it;
// - querySkuDetailsAsync answers a price list made from the SKU names asked for (no network);
// - launchBillingFlow returns OK, then reports USER_CANCELED to the PurchasesUpdatedListener,
//   as when the user closes the purchase sheet; nothing is ever bought. For a product already in
//   "purchases" it reports ITEM_ALREADY_OWNED, as the store does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

class BillingClientImpl extends BillingClient {

    /**
     * Purchases exist only in this static list, shared by every client in the process; the real
     * library gets them from the Play Store.
     */
    static final List<Purchase> purchases = new ArrayList<>();

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile int clientState = DISCONNECTED;

    BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    @Override
    public boolean isReady() {
        return clientState == CONNECTED;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (clientState == CONNECTING) {
            listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
            return;
        }
        if (clientState == CLOSED) {
            listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance."));
            return;
        }
        clientState = CONNECTING;
        // No store is bound: the posted task marks the client connected and answers OK on the main
        // looper, unless endConnection ran first.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clientState != CONNECTING) {
                    return;
                }
                clientState = CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    @Override
    public void endConnection() {
        clientState = CLOSED;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult launchResult;
        final BillingResult flowResult;
        if (!isReady()) {
            launchResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
            flowResult = launchResult;
        } else if (params == null || params.getSkuDetails() == null) {
            launchResult = result(BillingResponseCode.DEVELOPER_ERROR, "SKU details can't be null.");
            flowResult = launchResult;
        } else if (owns(params.getSku())) {
            launchResult = result(BillingResponseCode.OK, "");
            flowResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else {
            launchResult = result(BillingResponseCode.OK, "");
            flowResult = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow.");
        }
        // No purchase sheet is shown; the listener always gets the chosen result with a null list,
        // even when launching failed.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(flowResult, null);
            }
        });
        return launchResult;
    }

    private static boolean owns(String sku) {
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null);
        }
        if (skuType == null || skuType.isEmpty()) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty."), null);
        }
        List<Purchase> owned;
        synchronized (purchases) {
            owned = new ArrayList<>(purchases);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        final List<SkuDetails> details = new ArrayList<>();
        if (!isReady()) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        } else if (params.getSkuType() == null || params.getSkuType().isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
        } else {
            BillingResult built = result(BillingResponseCode.OK, "");
            try {
                // Duplicate SKUs are dropped and each SKU asked for gets an entry, where the store
                // answers only for products it sells.
                for (String sku : new LinkedHashSet<>(params.getSkusList())) {
                    details.add(priceListEntry(sku, params.getSkuType()));
                }
            } catch (JSONException e) {
                details.clear();
                built = result(BillingResponseCode.ERROR, "Item is unavailable for purchase.");
            }
            answer = built;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, details);
            }
        });
    }

    private SkuDetails priceListEntry(String sku, String skuType) throws JSONException {
        // The price is made up, not fetched: a non-negative hash mod 5 picks $0.99 to $4.99, so
        // remainder 2 gives 2,990,000 micros, shown as $2.99.
        long priceAmountMicros = 990000L + 1000000L * ((sku.hashCode() & 0x7fffffff) % 5);
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", skuType);
        json.put("price", String.format(Locale.US, "$%.2f", priceAmountMicros / 1000000.0));
        json.put("price_amount_micros", priceAmountMicros);
        json.put("price_currency_code", "USD");
        json.put("title", sku + " (" + context.getPackageName() + ")");
        json.put("description", sku);
        return new SkuDetails(json.toString());
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer;
        if (!isReady()) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        } else if (params.getPurchaseToken() == null || params.getPurchaseToken().isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid purchase token.");
        } else {
            // Only the local list is checked; nothing is marked acknowledged and no store is told.
            boolean owned = false;
            synchronized (purchases) {
                for (Purchase purchase : purchases) {
                    if (params.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                        owned = true;
                        break;
                    }
                }
            }
            answer = owned ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }
}

/*
 * Click handler for a pack dialog's buy button. It starts a purchase through the activity's
 * billing helper for the stored position. The result goes to a PurchaseCheckCallback, which reads
 * this object's pack type, owner and dialog.
 */
package com.lorverix.musicplayer.premium;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class PurchaseClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PremiumPackFragment owner;
    final int position;
    final PremiumScreenActivity.ProductType packageType;
    /**
     * Holds the callback created by the latest click; each click replaces it.
     */
    PurchaseCheckCallback resultCallback;

    PurchaseClickListener(PremiumPackFragment premiumPackFragment, PremiumScreenActivity.ProductType productType, AlertDialog dialog2, int n) {
        this.owner = premiumPackFragment;
        this.packageType = productType;
        this.dialog = dialog2;
        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws unless owner.getActivity() is a PremiumScreenActivity.
        PremiumScreenActivity premiumScreenActivity = (PremiumScreenActivity) this.owner.getActivity();
        premiumScreenActivity.billingHelper.purchaseItem(resultCallback = new PurchaseCheckCallback(this), this.owner.getActivity(), this.position);
    }
}

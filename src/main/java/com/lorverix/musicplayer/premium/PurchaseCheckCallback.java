/*
 * Receives the list of owned purchase keys after a purchase started by PurchaseClickListener. If
 * the list holds the key paired with the clicked pack type, that pack is downloaded. The purchase
 * dialog is cancelled in every case.
 */
package com.lorverix.musicplayer.premium;

import app.billing.BillingManager;
import app.callbacks.ListResultListener;

import java.util.ArrayList;

class PurchaseCheckCallback implements ListResultListener {
    final PurchaseClickListener clickListener;

    PurchaseCheckCallback(PurchaseClickListener purchaseClickListener) {
        this.clickListener = purchaseClickListener;
    }

    @Override
    final public void onResults(ArrayList<String> arrayList) {
        // Each of the four image pack types is paired with one key. A key for another pack does
        // not count: owning keyPart4 while the click was for ImagePkg1_Autumn downloads nothing.
        if ((arrayList.contains(BillingManager.keyPart3) && this.clickListener.packageType.equals(PremiumScreenActivity.ProductType.ImagePkg1_Autumn))
                || (arrayList.contains(BillingManager.keyPart4) && this.clickListener.packageType.equals(PremiumScreenActivity.ProductType.ImagePkg2_Beach))
                || ((arrayList.contains(BillingManager.keyPart5) && this.clickListener.packageType.equals(PremiumScreenActivity.ProductType.ImagePkg3_Cities))
                || (arrayList.contains(BillingManager.keyPart6) && this.clickListener.packageType.equals(PremiumScreenActivity.ProductType.ImagePkg4_Nature)))) {

            PremiumPackFragment premiumPackFragment2 = this.clickListener.owner;
            premiumPackFragment2.downloadPack(this.clickListener.packageType, true);
        }
        this.clickListener.dialog.cancel();
    }
}

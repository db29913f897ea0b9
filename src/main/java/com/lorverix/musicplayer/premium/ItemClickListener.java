/*
 * Handles a tap on a premium product card by branching on the fragment's product type name. For
 * Pre_L1 it either reports the item as already bought or starts a purchase through the activity's
 * billingHelper, with a PurchaseQueryListener that marks the pack owned and rebuilds the screen
 * when the result contains keyPart1. The four image packs are handed to the fragment's
 * handlePackClick. Any other type, such as Pre_F1, does nothing.
 */
package com.lorverix.musicplayer.premium;

import android.view.View;
import android.widget.Toast;

import app.billing.BillingManager;
import app.toast.Toaster;
import com.lorverix.musicplayerduo.R;

class ItemClickListener implements View.OnClickListener {
    final PremiumPackFragment fragment;
    /**
     * Holds the listener of the latest purchase started from this card and is replaced on each new
     * purchase.
     */
    PurchaseQueryListener resultListener;

    ItemClickListener(PremiumPackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {


        // The type is a string, so it is matched against enum names rather than enum values.
        if (fragment.type.equals(PremiumScreenActivity.ProductType.Pre_L1.name())) {
            // Ownership is checked first so an owned item shows a toast instead of opening a
            // second purchase flow.
            if (BillingManager.hasPreset(fragment.getActivity(), 1)) {
                Toaster.makeSuccessToastRes(fragment.getActivity(), R.string.img_premium_buyed, Toast.LENGTH_SHORT).show();
            } else {
                ((PremiumScreenActivity) fragment.getActivity()).billingHelper.purchaseItem(resultListener = new PurchaseQueryListener(this), fragment.getActivity(), 1);
            }
        } else if (fragment.type.equals(PremiumScreenActivity.ProductType.ImagePkg1_Autumn.name())) {
            // Image packs all go through handlePackClick with their matching enum value.
            fragment.handlePackClick(PremiumScreenActivity.ProductType.ImagePkg1_Autumn);

        } else if (fragment.type.equals(PremiumScreenActivity.ProductType.ImagePkg2_Beach.name())) {
            // The beach pack follows the same path as the autumn pack.
            fragment.handlePackClick(PremiumScreenActivity.ProductType.ImagePkg2_Beach);

        } else if (fragment.type.equals(PremiumScreenActivity.ProductType.ImagePkg3_Cities.name())) {
            fragment.handlePackClick(PremiumScreenActivity.ProductType.ImagePkg3_Cities);
        }else if (fragment.type.equals(PremiumScreenActivity.ProductType.ImagePkg4_Nature.name())) {
            // Types that match none of these branches fall through without any action.
            fragment.handlePackClick(PremiumScreenActivity.ProductType.ImagePkg4_Nature);
        }
    }
}

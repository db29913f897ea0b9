package com.lorverix.musicplayer.premium;

import app.billing.BillingManager;
import app.callbacks.ListResultListener;
import com.lorverix.global.utils.AppUtils;

import java.util.ArrayList;

class PurchaseQueryListener implements ListResultListener {
    final ItemClickListener itemClickListener;

    PurchaseQueryListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onResults(ArrayList<String> productsList) {
        // Only the presence of keyPart1 in the results counts; otherwise nothing changes. The pack
        // is shown as owned and the screen is rebuilt.
        if (productsList.contains(BillingManager.keyPart1)) {
            itemClickListener.fragment.showPackStatus(PremiumScreenActivity.ProductType.Pre_L1);

            try {
                ((PremiumScreenActivity) itemClickListener.fragment.getActivity()).refreshItems();
            } catch (Exception e1) {
                // The rebuild assumes the host is a PremiumScreenActivity. A failed cast or
                // refresh is logged, not thrown.
                AppUtils.logError(false, e1, itemClickListener.fragment.getContext());
            }

        }
    }
}

package com.lorverix.musicplayer.premium;

import app.billing.BillingManager;
import app.callbacks.ListResultListener;
import com.lorverix.global.utils.LogUtils;

import java.util.ArrayList;

class PurchaseQueryListener implements ListResultListener {
    final ItemClickListener itemClickListener;

    PurchaseQueryListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onResults(ArrayList<String> productsList) {
        // Only the presence of keyPart1 in the results counts; otherwise nothing changes. The pack
        // is switched to Pre_L1 and the screen is rebuilt.
        if (productsList.contains(BillingManager.keyPart1)) {
            itemClickListener.fragment.setType(PremiumScreenActivity.ProductType.Pre_L1);

            try {
                ((PremiumScreenActivity) itemClickListener.fragment.o()).refreshItems();
            } catch (Exception e1) {
                // The rebuild assumes the host is a PremiumScreenActivity. A failed cast or
                // refresh is logged, not thrown.
                LogUtils.logError(false, e1, itemClickListener.fragment.v());
            }

        }
    }
}

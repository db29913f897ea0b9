/*
 * Turns the premium dialog's cancel event into a call to the caller's DismissCallback.
 */
package com.lorverix.musicplayer.premium;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener {
    final PremiumDialog.DismissCallback callback;

    DismissListener(PremiumDialog premiumDialog, PremiumDialog.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The callback is optional, so a null one is skipped.
        if (callback != null) callback.onDismissed();
    }
}

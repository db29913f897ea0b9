/*
 * Runnable that pairs a pre-loading dialog with an AdShowAction; the manager argument is not kept.
 */
package com.lorverix.musicplayer.ads;

import android.app.Dialog;

// Dismisses the loading dialog, then shows the interstitial.
class DismissAndShowTask implements Runnable {
    final Dialog dialog;
    final AdShowAction action;

    DismissAndShowTask(InterstitialAdManager manager, Dialog preLoadingDialog, AdShowAction action) {
        this.dialog = preLoadingDialog;
        this.action = action;
    }

    @Override
    public void run() {
        // The dialog is dismissed before perform runs, so it is closed when the ad appears.
        dialog.dismiss();
        action.perform();
    }
}

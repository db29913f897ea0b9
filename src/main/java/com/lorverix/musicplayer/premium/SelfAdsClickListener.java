/*
 * Handles the premium dialog's buy button: it opens the SelfAds_License screen with four boolean
 * flags in the extras, then cancels the dialog so its cancel listener reports the dismissal.
 */
package com.lorverix.musicplayer.premium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayer.ads.SelfAds_License;

class SelfAdsClickListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;
    final PremiumDialog.DismissCallback callback;

    SelfAdsClickListener(PremiumDialog premiumDialog, Activity activity, AlertDialog dialog, PremiumDialog.DismissCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Selfads
        Intent sellads = new Intent(activity, SelfAds_License.class);
        Bundle b = new Bundle();
        // Three flags are false and CALL_F_MAIN is true; the receiving screen reads them.
        b.putBoolean("SHOW_V", false);
        b.putBoolean("SHOW_V_NEW", false);
        b.putBoolean("SHOW_B_NEW", false);
        b.putBoolean("CALL_F_MAIN", true);
        sellads.putExtras(b);
        // The license screen is started before the dialog closes.
        activity.startActivity(sellads);

        // If cancel throws, the cancel listener may not have run, so the callback is called
        // directly instead.
        try {
            dialog.cancel();
        } catch (Exception ex) {
            if (callback != null) callback.onDismissed();
        }
    }
}

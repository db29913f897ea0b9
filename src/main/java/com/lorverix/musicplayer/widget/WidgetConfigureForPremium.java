/*
 * Configuration activity for the premium widget. Like the free one, it needs a nonzero widget id
 * and a passing storage check. It then approves the widget only when the region is restricted or
 * BillingManager.hasPreset(this, 1) is true. Otherwise it shows an info toast and a PremiumDialog,
 * then finishes when that dialog is dismissed, leaving the result cancelled.
 */
package com.lorverix.musicplayer.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.billing.BillingManager;
import app.billing.RemoteConfig;
import app.toast.Toaster;

import com.lorverix.musicplayer.premium.PremiumDialog;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class WidgetConfigureForPremium extends Activity {
    int widgetId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because RESULT_CANCELED is set up front, any path that finishes without reaching the
        // final branch leaves the widget unconfigured.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.widgetId = extras.getInt("appWidgetId", 0);
        }
        if (this.widgetId == 0) {
            finish();
            return;
        }

        if (!AppUtils.checkStoragePermission(this, true)) {
            finish();
            return;
        }

        if (!RemoteConfig.regionRestricted && !BillingManager.hasPreset(WidgetConfigureForPremium.this, 1)) {

            //Precisa ser premium, instrui
            Toaster.makeInfoToastRes(this, R.string.msg_widget_premium, Toast.LENGTH_SHORT).show();

            // The activity stays open while the dialog is up, and finish runs from the dismissal
            // callback, so the host receives the cancelled result set earlier.
            new PremiumDialog(WidgetConfigureForPremium.this, new PremiumDialog.DismissCallback() {
                @Override
                public void onDismissed() {
                    finish();
                }
            });
        } else {
            //E premium, configura normalmente

            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", this.widgetId);
            setResult(Activity.RESULT_OK, resultValue);
            finish();
        }
    }
}

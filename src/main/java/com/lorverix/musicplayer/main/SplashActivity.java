/*
 * Gates entry to Main on the external storage write permission. If the permission is already
 * granted, Main opens at once. If it is denied, an explanation dialog appears, and both its OK
 * button and cancelling it request the permission with code 10. The result handler then opens Main
 * on a grant, or shows a warning toast and closes the activity on a refusal.
 */
package com.lorverix.musicplayer.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class SplashActivity extends Activity {

    private void requestStoragePermission() {
        // Request code 10 must match the case handled in onRequestPermissionsResult, or the result
        // is ignored.
        AppUtils.requestPermissionIfNeeded(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(SplashActivity.this);
            builder.title(R.string.permission_message);
            builder.theme(Theme.LIGHT);
            builder.content(getString(com.wang.avi.R.string.app_name) + " " + getString(R.string.permission_card_music));
            builder.positiveText(R.string.dialog_OK);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    requestStoragePermission();
                }
            });
            // Dismissing the dialog also triggers the request, so the screen cannot stay waiting
            // with no prompt.
            builder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestStoragePermission();
                }
            });
            builder.show();

        } else {

            openMainScreen();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results for any other request code are ignored.
            case 10: {
                // An empty result array arrives when the request is interrupted; it is treated the
                // same as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMainScreen();
                } else {

                    app.toast.Toaster.makeWarningToastWithDuration(SplashActivity.this, getString(R.string.permission_denided), 1).show();

                    // On refusal the activity closes without ever opening Main.
                    finish();
                }
            }
        }
    }

    private void openMainScreen() {
        Intent intent = new Intent(SplashActivity.this, Main.class);
        AppUtils.startActivityWithTransition(intent, SplashActivity.this);
        // The splash finishes after starting Main, so going back from Main does not return to it.
        finish();
    }
}

/*
 * MaterialDialog button callback that asks the system for a single runtime permission, using the
 * activity, permission and request code fixed at construction.
 */
package com.lorverix.global.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class PermissionRequestCallback implements MaterialDialog.SingleButtonCallback {
    final Activity activity;
    final String permission;
    final int requestCode;

    PermissionRequestCallback(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction positiveButton) {
        // The permission is wrapped in a one-element array; the user's answer comes back to the
        // activity's onRequestPermissionsResult, tagged with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
    }
}

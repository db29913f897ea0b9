/*
 * View click listener that forwards its stored permission, activity, fragment and request code to
 * AppUtils.openAppSettings, then dismisses the AlertDialog it holds. The values are set once in
 * the constructor and never change.
 */
package com.lorverix.global.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

final class PermissionRetryClickListener implements View.OnClickListener {
    final String permission;
    final Activity activity;
    final Fragment fragment;
    final int requestCode;
    final AlertDialog dialog;

    PermissionRetryClickListener(String permission, Activity activity, Fragment fragment, int requestCode, AlertDialog dialog) {
        this.permission = permission;
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openAppSettings(permission, activity, fragment, requestCode);
        // Closing happens only after openAppSettings returns, so an exception there leaves the
        // dialog open.
        dialog.dismiss();
    }
}

/*
 * Click listener that closes the AlertDialog it was built with whenever the clicked view fires,
 * and keeps no other state.
 */
package com.lorverix.global.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

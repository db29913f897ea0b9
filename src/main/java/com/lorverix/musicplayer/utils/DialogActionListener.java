/*
 * Handles a click by opening an ImageSearchDialog with the three stored texts and then dismissing
 * the dialog it was built with. Search results reach ForwardingResultCallback, which is handed
 * this listener and so its ImagePickedListener field. The constructor keeps the activity, texts,
 * callback and dialog.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.view.View;

import app.lantera.ImageSearchDialog;

class DialogActionListener implements View.OnClickListener {
    final Activity activity;
    final ImagePickerDialog.ImagePickedListener callback;
    final String extraText;
    final androidx.appcompat.app.AlertDialog dialog;
    final String primaryText;
    final String secondaryText;

    DialogActionListener(ImagePickerDialog imagePickerDialog, Activity activity, String primaryText, String secondaryText, String extraText, ImagePickerDialog.ImagePickedListener callback, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.extraText = extraText;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new ImageSearchDialog(this.activity, this.primaryText, this.secondaryText, this.extraText, new ForwardingResultCallback(this));
        // Dismissal comes after the search dialog is constructed, so the stored activity is still
        // used while the first dialog is open.
        this.dialog.dismiss();
    }
}

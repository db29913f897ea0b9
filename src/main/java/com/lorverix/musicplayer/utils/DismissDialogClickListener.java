/*
 * View click listener that dismisses the AlertDialog handed to its constructor, used as the cancel
 * button inside a custom dialog layout.
 */
package com.lorverix.musicplayer.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogClickListener(YoutubeDownloadDialog youtubeDownloadDialog, AlertDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

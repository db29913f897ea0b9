/*
 * OK-button listener for the install dialog: it opens the store page for the companion player
 * package through AppUtils.openStoreWebPage, then dismisses the dialog.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class YoutubeInstallClickListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;

    YoutubeInstallClickListener(YoutubeDownloadDialog youtubeDownloadDialog, Activity activity2, AlertDialog dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        String _package = "com.lorverix.youtubeplayer";
		com.lorverix.global.utils.AppUtils.openStoreWebPage(this.activity, _package);
        this.dialog.dismiss();
    }
}

/*
 * Click listener that opens a store page for a fixed app package from the given activity, then
 * dismisses the dialog it was built with.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;

class OpenYoutubePlayerListener implements View.OnClickListener {

    final Activity activity;
    final AlertDialog alertDialog;

    OpenYoutubePlayerListener(YoutubeDownloadDialog youtubeDownloadDialog, Activity activity, AlertDialog dialogGeneric) {
        this.activity = activity;
        this.alertDialog = dialogGeneric;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStoreWebPage(activity, "com.lorverix.youtubeplayer");
        // Dismissal follows the page launch, so the dialog closes after each click.
        alertDialog.dismiss();
    }
}

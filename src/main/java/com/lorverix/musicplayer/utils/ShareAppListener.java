/*
 * Shares a text message that recommends the app, through the system chooser, then closes the share
 * picker. The message is the shareMsg string, a space, and a store listing link built from this
 * package name.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wang.avi.R;

class ShareAppListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;

    ShareAppListener(ShareDialog parent, final Activity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject uses app_name from the imported R class, while the other strings come from
        // the app's own R.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(com.lorverix.musicplayerduo.R.string.shareMsg) + " " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(com.lorverix.musicplayerduo.R.string.shareVia)));
        // Errors while dismissing are ignored, since the chooser has already been started.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            //dismiss error
        }
    }
}

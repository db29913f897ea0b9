/*
 * Sends the file at path to another app, then closes the picker dialog whether or not the send
 * worked. Each of the two steps has its own try, so a failure in one doesn't stop the other.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.lorverix.global.utils.AppUtils;

import java.io.File;

/**
 * Share handler that sends the audio file itself through the system chooser, then closes the
 * picker. The file goes out as a content Uri of the "<package>.provider" FileProvider.
 */
class ShareFileListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;
    final String path;

    ShareFileListener(ShareDialog parent, final Activity activity, final String path, final AlertDialog dialog) {
        this.activity = activity;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            File file = new File(path);
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // roots; the catch below logs it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content Uri without holding storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(com.lorverix.musicplayerduo.R.string.shareVia)));
        } catch (Exception e) {
            AppUtils.logError(true, e, activity);
        }
        // Runs after sharing even when it failed, so the picker still closes.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            //dismiss error
        }
    }
}

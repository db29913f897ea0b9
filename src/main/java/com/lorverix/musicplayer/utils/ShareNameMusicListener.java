/*
 * Shares the current song's name and artist as plain text through the system chooser, then closes
 * the share picker.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wang.avi.R;

class ShareNameMusicListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;
    final String songName;
    final String artistName;

    ShareNameMusicListener(ShareDialog parent, final Activity activity, final String songName, final String artistName, final AlertDialog dialog) {
        this.activity=activity;
        this.songName=songName;
        this.artistName=artistName;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // For song "Song" and artist "Artist", the text is shareMsgMusic, a space, then "Song -
        // Artist". A null name appears as the text null, because of string concatenation.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(com.lorverix.musicplayerduo.R.string.shareMsgMusic) + " " + songName + " - " + artistName);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(com.lorverix.musicplayerduo.R.string.shareVia)));
        // Any error while dismissing is swallowed, since the chooser has already been started.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            //dismiss error
        }
    }
}

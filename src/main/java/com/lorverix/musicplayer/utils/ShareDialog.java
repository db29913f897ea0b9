/*
 * Builds and shows a share picker with three options: share the app, share the song's name and
 * artist, or share the song file. Each option's listener gets the created AlertDialog, so it can
 * dismiss the picker after starting its share. Any failure while inflating, wiring or showing is
 * logged, not thrown to the caller.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

public class ShareDialog {


    public ShareDialog(final Activity activity, final String path, final String songName, final String artistName) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View rootView = inflater.inflate(R.layout.dialog_share_picker, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(rootView);
            // The dialog is created before the listeners are attached, so each listener holds the
            // same instance that is shown below.
            final AlertDialog dialog = builder.create();
            TextView shareApp = (TextView) rootView.findViewById(R.id.dialog_share_picker_shareapp);

            shareApp.setOnClickListener(new ShareAppListener(this, activity, dialog));

            TextView share_music = (TextView) rootView.findViewById(R.id.dialog_share_picker_share_name_music);
            share_music.setOnClickListener(new ShareNameMusicListener(this, activity, songName, artistName, dialog));

            TextView share_music_file = (TextView) rootView.findViewById(R.id.dialog_share_picker_share_music_file);
            share_music_file.setOnClickListener(new ShareFileListener(this, activity, path, dialog));

            builder.setCancelable(true);
            try {
                // Nothing is shown while the activity is finishing, and the picker is then never
                // displayed.
                if (!activity.isFinishing()) {
                     dialog.show();
                }
            } catch (Exception e) {
               AppUtils.logError(true, e, activity);
            }
        } catch (Exception e) {
              AppUtils.logError(true, e, activity);
        }
    }
}

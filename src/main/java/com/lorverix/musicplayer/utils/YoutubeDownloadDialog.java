/*
 * Either hands the track's title, artist and album to an installed companion player app, or, when
 * that package is missing, shows a dialog offering to install it. In the first path the launch
 * intent gets a custom type and a "nome" extra built by AppUtils.buildTitle, and any failure while
 * building or starting it is logged rather than thrown. In the second path a custom layout is
 * inflated, and its container, OK button and cancel button each get a listener holding the same
 * dialog so that they can close it.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayerduo.R;

public class YoutubeDownloadDialog {
    public YoutubeDownloadDialog(Activity activity, String album, String artist, String title) {
        if (com.lorverix.global.utils.AppUtils.isPackageInstalled(activity, "com.lorverix.youtubeplayer")) {
	        try {
		        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.lorverix.youtubeplayer");
		        intent.setFlags(268468224);
		        intent.setType("application/carvalhoapps");
		        intent.putExtra("nome", AppUtils.buildTitle(activity, title, artist, album));
		        activity.startActivity(intent);
	        } catch (Exception e) {
	        	com.lorverix.global.utils.AppUtils.logError(true, e, activity);
	        }
        } else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_ythd, null);
	        builder.setView(view);
	        builder.setCancelable(true);
	        AlertDialog dialog = builder.create();
	        ((RelativeLayout) view.findViewById(R.id.dialog_download_ythd_container)).setOnClickListener(new OpenYoutubePlayerListener(this, activity, dialog));
	        ((Button) view.findViewById(R.id.dialog_download_ythd_btnok)).setOnClickListener(new YoutubeInstallClickListener(this, activity, dialog));
	        ((Button) view.findViewById(R.id.dialog_download_ythd_btncancel)).setOnClickListener(new DismissDialogClickListener(this, dialog));
	        // The dialog is shown only while the activity is not finishing, and other show
	        // failures are logged, so the constructor does not throw from here.
	        try {
		        if (!activity.isFinishing()) {
			        dialog.show();
		        }
	        } catch (Exception e) {
		        com.lorverix.global.utils.AppUtils.logError(true, e, activity);
	        }
        }
    }
}

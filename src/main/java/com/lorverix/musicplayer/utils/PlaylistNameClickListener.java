/*
 * Handles the confirm button of the new-playlist name dialog by choosing one of four outcomes from
 * the entered name. An empty name shows an error message. Otherwise the trimmed name is looked up
 * in the database: the id "-10" shows a name-in-use message, and any other non-null id asks
 * whether to use the existing playlist. A null id saves a new playlist through
 * NewPlaylistDialog.savePlaylist with the stored songs and callback.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class PlaylistNameClickListener implements DialogInterface.OnClickListener {
	final NewPlaylistDialog creator;
	final EditText nameInput;
	final Context context;
	final MusicDatabaseHelper database;
	/**
	 * Passed unchanged to savePlaylist only when a new playlist is created.
	 */
	final ArrayList songs;
	final EnqueueCallback callback;

	PlaylistNameClickListener(final NewPlaylistDialog creator, final EditText nameInput, final Context context, final MusicDatabaseHelper database, final ArrayList songs, final EnqueueCallback callback) {
		this.creator = creator;
		this.nameInput = nameInput;
		this.context = context;
		this.database = database;
		this.songs = songs;
		this.callback = callback;
	}

	public void onClick(final DialogInterface dialogInterface, final int buttonId) {
		String playlistID;
		// A name of only spaces trims to "", so "   " shows the empty-name message and never
		// reaches the database.
		if (nameInput.getText() == null || nameInput.getText().toString().trim().equals("")) {
			final AlertDialog.Builder emptyNameDialog = new AlertDialog.Builder(context);
			emptyNameDialog.setCancelable(true);
			emptyNameDialog.setMessage(context.getString(R.string.dialog_Empty_Name));
			emptyNameDialog.setPositiveButton(R.string.dialog_OK, null);
			Dialog SetPlaylistNameDialog = emptyNameDialog.create();
			try {
				// The context is cast to Activity, so it must be one. No dialog is shown while the
				// Activity is finishing, and an exception from the cast or from show() is logged
				// rather than thrown.
				if (!((Activity) context).isFinishing()) {
					SetPlaylistNameDialog.show();
				}
			} catch (Exception e) {
				AppUtils.logError(true, e, context);
			}
		} else if ((playlistID = database.getPlaylistId(nameInput.getText().toString().trim())) != null) {
			// "-10" is handled apart from real ids. It only shows the name-in-use message and
			// offers no Yes choice.
			if (playlistID.equals("-10")) {
				final AlertDialog.Builder usedNameDialog = new AlertDialog.Builder(context);
				usedNameDialog.setCancelable(true);
				usedNameDialog.setMessage(context.getString(R.string.dialog_Used_Playlist_Name));
				usedNameDialog.setPositiveButton(R.string.dialog_OK, null);
				Dialog SetPlaylistNameDialog = usedNameDialog.create();
				try {
					if (!((Activity) context).isFinishing()) {
						SetPlaylistNameDialog.show();
					}
				} catch (Exception e) {
					AppUtils.logError(true, e, context);
				}
			} else {
				// A playlist with this name exists: ask whether to use it
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setCancelable(true);
				alertDialog.setMessage(context.getString(R.string.dialog_used_name_playlist));
				// Yes passes the found id to PlaylistOverwriteListener, and No goes to
				// CancelOnClickListener. Both are given this listener.
				alertDialog.setPositiveButton(R.string.dialog_Yes, new PlaylistOverwriteListener(this, playlistID));
				alertDialog.setNegativeButton(R.string.dialog_No, new CancelOnClickListener(this));
				Dialog SetPlaylistNameDialog = alertDialog.create();
				try {
					if (!((Activity) context).isFinishing()) {
						SetPlaylistNameDialog.show();
					}
				} catch (Exception e) {
					AppUtils.logError(true, e, context);
				}
			}
		} else
			creator.savePlaylist(context, database, nameInput.getText().toString(), songs, callback);
	}
}

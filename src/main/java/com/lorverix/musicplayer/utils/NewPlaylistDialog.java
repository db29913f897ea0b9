/*
 * Shows a dialog that asks for a new playlist name, capped at 15 characters, and wires its buttons
 * to listener classes that receive this instance. savePlaylist creates the playlist in the
 * database, adds the given songs to it when there are any, shows a success toast and notifies the
 * callback.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

public class NewPlaylistDialog {

    /**
     * Any failure while building or showing the dialog is logged rather than thrown, so a caller
     * gets an object even when nothing appeared.
     */
    public NewPlaylistDialog(final Context context, final ArrayList<String> mPlaylistadd, final EnqueueCallback mAdd_New_List_Callback) {
        try {
            final MusicDatabaseHelper sqlLite_Helper = MusicDatabaseHelper.getInstance(context.getApplicationContext());
            final View subView = LayoutInflater.from(context).inflate(R.layout.dialog_templade, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(context);
            alerta.setView(subView);

            final EditText mEditTextDescription = subView.findViewById(R.id.input_dialog_templade_edittext);
            mEditTextDescription.setHint(R.string.dialog_Enter_Name_Here);
            mEditTextDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

            ((TextView) subView.findViewById(R.id.input_dialog_templade_titulo)).setText(R.string.dialog_Create_New_Playlist);
            alerta.setCancelable(true);
            // OK receives the name field, context, database helper, song list and callback needed
            // to save the playlist.
            alerta.setPositiveButton(R.string.dialog_OK, new PlaylistNameClickListener(this, mEditTextDescription, context, sqlLite_Helper, mPlaylistadd, mAdd_New_List_Callback));
            alerta.setNegativeButton(R.string.dialog_cancel, new CancelClickListener3(this));
            final AlertDialog dialog = alerta.create();
            // Focus changes on the name field go to a listener that also holds the created dialog.
            mEditTextDescription.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
            //Show dialog
            try {
                // The cast requires an Activity context; any other context throws here and is
                // caught and logged below, and a finishing activity gets no dialog.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, context);
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, context);
        }
    }

    /**
     * Creates the playlist from the trimmed name. When creation returns -1, nothing else happens.
     * Otherwise songs are added when a list is given, and the success toast and callback run.
     */
    final void savePlaylist(Context context, MusicDatabaseHelper sqlLite_Helper, String playlistName, ArrayList playlistsToAdd, EnqueueCallback mCallBack) {
        // The name is trimmed first, so "  Rock " is stored as "Rock".
        long mNewPlaylistId = sqlLite_Helper.createPlaylist(playlistName.toString().trim());
        if (mNewPlaylistId == -1) {
            return;
        }
        if (playlistsToAdd != null) {
            // The new id goes over as text, so id 7 becomes "7".
            sqlLite_Helper.addMusicsToPlaylist(String.valueOf(mNewPlaylistId), playlistsToAdd);
        }
        Toaster.makeSuccessToastRes(context, R.string.msg_sucesso_enqueue, 0).show();
        if (mCallBack != null) {
            mCallBack.onDone();
        }
    }

}

/*
 * Handles a tap on a playlist row. The tapped row's map supplies the playlist id under the "ID"
 * key, and every id in itemIds is added to that playlist through the database helper. A success
 * toast follows, then the dialog is cancelled and the optional callback is told the work is done.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class EnqueueItemClickListener implements AdapterView.OnItemClickListener {
    final MusicDatabaseHelper databaseHelper;
    final ArrayList items;
    final ArrayList itemIds;
    final Context context;
    final AlertDialog dialog;
    final EnqueueCallback callback;

    EnqueueItemClickListener(PlaylistSelectDialog playlistSelectDialog, MusicDatabaseHelper databaseHelper2, ArrayList items2, ArrayList itemsIds2, Context context2, AlertDialog dialog2, EnqueueCallback callback) {
        this.databaseHelper = databaseHelper2;
        this.items = items2;
        this.itemIds = itemsIds2;
        this.context = context2;
        this.dialog = dialog2;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows must be HashMap<String, String>, and the position indexes items directly, so items
        // must be in the same order as the rows shown.
        HashMap<String, String> item = (HashMap) this.items.get(position);
        this.databaseHelper.addMusicsToPlaylist(item.get("ID"), this.itemIds);
        Toaster.makeSuccessToast(this.context, this.context.getString(R.string.msg_sucesso_enqueue), Toast.LENGTH_SHORT, true).show();
        this.dialog.cancel();
        if (callback != null) {
            callback.onDone();
        }
    }
}

/*
 * Shows a dialog that lists saved playlists by name, so the given media ids can be enqueued into
 * one of them, with a button to create a new playlist instead. All building and showing happens in
 * the constructor. The instance is passed to its listeners but keeps no state of its own. Tapping
 * a row, pressing the create button and pressing cancel are each handled by a separate listener
 * class.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistSelectDialog {

    /**
     * Constructor of the class
     *
     * @param context               Application context
     */
    public PlaylistSelectDialog(Context context, ArrayList<String> mediaIdsEnqueue, EnqueueCallback callback) {
        try {
            MusicDatabaseHelper database = MusicDatabaseHelper.getInstance(context.getApplicationContext());

            View dialogView;

            // Get the layout inflater
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            dialogView = inflater.inflate(R.layout.dialog_playlist_select, null);
            AlertDialog.Builder d = new AlertDialog.Builder(context);
            d.setView(dialogView);

            // The playlist records are read once. The adapter shows their NAME values in the same
            // order, and the item listener receives the same list, so a row position indexes the
            // matching record.
            ArrayList<HashMap<String, String>> playlistsInfos = database.getPlaylistsInfo(false, true, false, null);

            ArrayList<Object> list = new ArrayList<>();

            // A null result leaves the list empty, though the null value is still handed to the
            // item listener below.
            if (playlistsInfos != null) {
                for (int i = 0; i < playlistsInfos.size(); i++) {
                    list.add(playlistsInfos.get(i).get("NAME"));
                }
            }

            ListView lv = (ListView) dialogView.findViewById(R.id.playlist_select_dialog_listview);
            ArrayAdapter<Object> arrayAdapter;
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, list);
            lv.setAdapter(arrayAdapter);

            // Set if the dialog is cancelable or not
            d.setCancelable(true);

            // Add action buttons
            d.setPositiveButton(R.string.dialog_create_new,
                    new EnqueueDialogClickListener(this, context, mediaIdsEnqueue, callback)
            );
            d.setNegativeButton(R.string.dialog_cancel,
                    new CancelDialogClickListener(this)
            );

            // Create the Alert dialog
            AlertDialog dialog = d.create();

            // Attached after create so that the listener can be given the built dialog.
            lv.setOnItemClickListener(new EnqueueItemClickListener(this, database, playlistsInfos, mediaIdsEnqueue, context, dialog, callback));

            // Show the Alert Dialog box
            try {
                // The context is cast to Activity, so any other context type throws here and the
                // error is logged; while the activity is finishing, the dialog is not shown.
                if (!((Activity) context).isFinishing())
                    dialog.show();
            } catch (Exception e) {
                AppUtils.logError(true, e, context);
            }
        } catch (Exception e) {
            // A failure while building, such as a database or layout error, is logged rather than
            // thrown, so the caller gets an instance that showed nothing.
            AppUtils.logError(true, e, context);
        }
    }
}

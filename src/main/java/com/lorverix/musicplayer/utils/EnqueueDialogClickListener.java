/*
 * Dialog button listener that, whatever position is clicked, opens a new-playlist dialog, passing
 * on the stored context, item list and callback unchanged.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

class EnqueueDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final ArrayList items;
    final EnqueueCallback callback;

    EnqueueDialogClickListener(PlaylistSelectDialog playlistSelectDialog, Context context2, ArrayList items2, EnqueueCallback callback) {
        this.context = context2;
        this.items = items2;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int position) {
        new NewPlaylistDialog(this.context, this.items, this.callback);
    }
}

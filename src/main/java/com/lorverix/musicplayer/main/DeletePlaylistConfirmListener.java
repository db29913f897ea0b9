/*
 * Handles Yes on the delete-playlist dialog. It takes the playlist id from the row's ViewID,
 * deletes that playlist from the database, removes the row from Main's bottomRowAdapter and shows
 * a success toast.
 */
package com.lorverix.musicplayer.main;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

import java.util.HashMap;

class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistItemMenuListener owner;

    DeletePlaylistConfirmListener(PlaylistItemMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Reads the row at the position captured when the popup menu was built.
        String viewID = (String) ((HashMap) owner.adapter.getItem(owner.position)).get(Adapter_principal_pd_linha1.ItemKey.ViewID);
        // the playlist id is the part of the view id after the first underscore
        viewID = viewID.substring(viewID.indexOf("_") + 1);
        // A ViewID of "abc_12" yields "12"; with no underscore, indexOf gives -1, so the whole
        // string is kept.
        owner.owner.database.deletePlaylist(viewID);
        owner.owner.bottomRowAdapter.remove(owner.position);
        app.toast.Toaster.makeSuccessToastRes(owner.owner, R.string.msg_no_delete_sucess, Toast.LENGTH_SHORT).show();
    }
}

/*
 * On confirmation, deletes the tapped row's playlist from the database and removes it from the
 * adapter's list, keeping the extra create row in the count.
 */
package app.playlist;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistMenuItemListener handler;

    DeleteConfirmListener(PlaylistMenuItemListener handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.owner.adapter.database.deletePlaylist(
                handler.owner.holder.getTitleView().getTag().toString());
        int position = handler.owner.holder.getAdapterPosition();
        // Row 0 is the create row, so adapter position 2 maps to playlists index 1.
        handler.owner.adapter.playlists.remove(position - 1);
        handler.owner.adapter.itemCount = handler.owner.adapter.playlists.size() + 1;
        handler.owner.adapter.notifyItemRemoved(position);
        // Rebinds rows from the removed position onward so they pick up their shifted entries.
        handler.owner.adapter.notifyItemRangeChanged(position,
                handler.owner.adapter.playlists.size() + 1);
        Toaster.makeSuccessToastRes(handler.owner.adapter.context,
                R.string.msg_no_delete_sucess, Toast.LENGTH_SHORT).show();
    }
}

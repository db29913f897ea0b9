/*
 * Handles a tap on an album grid cell: while the adapter is in selection mode the tap toggles that
 * album's selection, and otherwise it opens a popup menu whose choices go to
 * PopupMenuItemClickListener.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;

class AlbumClickListener2 implements View.OnClickListener {
    final AlbumGridAdapter.AlbumViewHolder holder;

    AlbumClickListener2(AlbumGridAdapter.AlbumViewHolder vh, AlbumGridAdapter adapter) {
        holder = vh;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.selectionMode) {
            // The image tag goes through String.valueOf, so a cell with no tag passes the text
            // "null" on as its image.
            holder.toggleSelection(holder.getAlbumId(), String.valueOf(holder.getAlbumImage().getTag()));
        } else {
            PopupMenu popup = new PopupMenu(holder.adapter.context, v);
            popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));

            popup.inflate(R.menu.menu_options_file);
            popup.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(true);

            try {
                popup.show();
            } catch (Exception ignored) {
            }
        }
    }
}

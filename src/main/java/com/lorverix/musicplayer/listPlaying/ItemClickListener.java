/*
 * Handles a tap on a song row. In selection mode it toggles that row's selection; otherwise it
 * makes that row the playing item.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.View;

import com.lorverix.musicplayer.listPlaying.PlaylistAdapter.SongViewHolder;

class ItemClickListener implements View.OnClickListener {

    final SongViewHolder holder;

    ItemClickListener(SongViewHolder holder, PlaylistAdapter owner) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.owner.selectionMode) {
            holder.toggleSelection(String.valueOf(holder.getTitleView().getTag()), holder.getDataPath(), holder.getAdapterPosition());
        } else {
            // The previous id is kept so that both the old row and the new row can be redrawn
            // after the switch. The title view's tag holds the row's item id.
            String oldPlayingItem = holder.owner.selectedId;
            holder.owner.selectedId = holder.getTitleView().getTag().toString();
            holder.owner.sendPlayCommand(true);
            holder.owner.refreshItemsById(oldPlayingItem, holder.owner.selectedId);
        }
    }
}

/*
 * Turns on selection mode on a long press. The first press starts the contextual action bar, and
 * every press toggles the pressed row.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.View;

import com.lorverix.musicplayer.listPlaying.PlaylistAdapter.SongViewHolder;

import java.util.ArrayList;

class ItemLongClickListener implements View.OnLongClickListener {

    final SongViewHolder holder;

    ItemLongClickListener(SongViewHolder holder, PlaylistAdapter owner) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.owner.selectionMode = true;
        // Start the CAB using the ActionMode.Callback.
        if (holder.owner.actionMode == null) {
            // Each action mode gets a fresh list, because MultiSelectCallback resets the selection
            // state when the mode ends.
            holder.owner.selectedItems = new ArrayList<>();
            holder.owner.actionMode = holder.owner.hostActivity.startActionMode(holder.owner.actionModeCallback);
            holder.owner.playerHost.updateVisibleItems();
        }
        holder.toggleSelection(String.valueOf(holder.getTitleView().getTag()), holder.getDataPath(), holder.getAdapterPosition());
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}

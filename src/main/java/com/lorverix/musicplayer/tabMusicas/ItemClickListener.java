/*
 * Handles a tap on a song row. In selection mode it toggles the row's selection by its title tag
 * and file path; otherwise it starts PlayItem at the row's adapter position.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SongsAdapter.SongViewHolder holder;

    ItemClickListener(SongsAdapter.SongViewHolder holder, SongsAdapter owner) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // LoadSongsTask.onPostExecute resets lastActionTime to 0, so this wait ends as soon as
        // loading finishes.
        long clickNow = System.currentTimeMillis();
        // Ignore clicks within two seconds of the last started action
        if (clickNow - holder.owner.lastActionTime <= 2000L)
            return;
        if (holder.owner.selectionMode) {
            holder.toggleSelection(holder.getTitleView().getTag().toString(),
                    holder.getFilePath());
        } else {
            int clickedPosition = holder.getAdapterPosition();
            // getAdapterPosition gives -1 when the row is no longer bound to an item, so a tap
            // during a removal plays nothing.
            if (clickedPosition == -1)
                return;
            holder.owner.startAction(PlayAction.PlayItem, holder.getTitleView().getTag().toString(), clickedPosition);
        }
    }
}

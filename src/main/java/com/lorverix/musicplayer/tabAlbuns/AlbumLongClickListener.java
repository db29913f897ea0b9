/*
 * Starts or extends multi-selection on a long press of an album cell. The first press switches the
 * adapter into selection mode and opens an action mode. Each press then hides the host's play-all
 * controls and toggles the pressed album's selection.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.View;

import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;

import java.util.ArrayList;

class AlbumLongClickListener implements View.OnLongClickListener {
    final AlbumGridAdapter.AlbumViewHolder holder;

    AlbumLongClickListener(AlbumGridAdapter.AlbumViewHolder vh, AlbumGridAdapter adapter) {
        holder = vh;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.adapter.selectionMode = true;
        // Only the first long press, while no action mode exists, creates a fresh selection list
        // and starts the action mode. Later presses only toggle, and the list must exist before
        // toggleSelection below.
        if (holder.adapter.actionMode == null) {
            holder.adapter.selectedItems = new ArrayList<>();
            holder.adapter.actionMode = holder.adapter.fragment.startActionMode(holder.adapter.actionModeCallback);
            holder.adapter.albumsFragment.refreshVisibleItems();
            holder.adapter.albumsFragment.onMenuVisibilityChanged(false);
        }
        // Each cast works for one host activity type only. On any other host the
        // ClassCastException is swallowed and that view keeps its visibility.
        try {
            holder.adapter.secondaryView = ((tabAlbunsAsActivity) holder.adapter.albumsFragment.getActivity()).playAllButton;
            holder.adapter.secondaryView.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {
        }

        try {
            holder.adapter.placeholderView = ((ActivityOpen_PD_Fragments) holder.adapter.albumsFragment.getActivity()).listContainer;
            if (holder.adapter.placeholderView != null) {
                holder.adapter.placeholderView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
        try {
            if (holder.adapter.albumsFragment.playAllButton != null)
                holder.adapter.albumsFragment.playAllButton.hide();
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, holder.adapter.context);
        }

        holder.toggleSelection(holder.getAlbumId(), String.valueOf(holder.getAlbumImage().getTag()));
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}

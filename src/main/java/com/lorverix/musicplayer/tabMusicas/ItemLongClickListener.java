/*
 * Handles a long press on a song row by switching on selection mode and toggling that row's
 * selection. Only the first long press, when no action mode exists yet, starts the action mode,
 * creates a fresh selectedItems list and asks playerControls to update its panel and visible rows;
 * later long presses only toggle. The play-all footer, the list container and the play-all button
 * are hidden while selecting. Returning true consumes the press, so no click follows it.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;

import java.util.ArrayList;

class ItemLongClickListener implements View.OnLongClickListener {
    final SongsAdapter.SongViewHolder holder;

    ItemLongClickListener(SongsAdapter.SongViewHolder holder, SongsAdapter owner) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.owner.selectionMode = true;
        if (holder.owner.actionMode == null) {
            holder.owner.actionMode = holder.owner.fragment.startActionMode(holder.owner.actionModeCallback);
            holder.owner.selectedItems = new ArrayList();
            holder.owner.playerControls.onPanelToggled(false);
            holder.owner.playerControls.refreshVisibleItems();
        }

        // The host may be either activity type. A cast that does not match throws, and the catch
        // leaves that view as it is, so the listener works under both hosts.
        try {
            holder.owner.footerView = ((tabMusicasAsActivity) holder.owner.playerControls.getActivity()).playAllButton;
            holder.owner.footerView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
        try {
            holder.owner.headerView = ((ActivityOpen_PD_Fragments) holder.owner.playerControls.getActivity()).listContainer;
            if (holder.owner.headerView != null)
                holder.owner.headerView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }

        try {
            // The play-all button is hidden only if playerControls has one; any error is logged
            // instead of breaking the long press.
            if (holder.owner.playerControls.playAllButton != null)
                holder.owner.playerControls.playAllButton.hide();
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, holder.owner.context);
        }

        holder.toggleSelection(holder.getTitleView().getTag().toString(),
                holder.getFilePath());
        return true;
    }
}

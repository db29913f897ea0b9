/*
 * A long press switches the artist list into selection mode. It starts the contextual bar once,
 * hides the empty view and the play-all button, and toggles the pressed row's selection.
 * ActionModeCallback.onDestroyActionMode undoes these steps when the bar closes.
 */
package app.artist;

import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;

import java.util.ArrayList;
import java.util.HashMap;

class ArtistLongClickListener implements View.OnLongClickListener {

    final FileListAdapter.ItemHolder holder;

    ArtistLongClickListener(FileListAdapter.ItemHolder itemHolder, FileListAdapter fileListAdapter) {
        holder = itemHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.selectionEnabled = true;
        // Only the first long press creates a fresh selection list and bar. Later long presses
        // while the bar is open just toggle their row.
        if (holder.adapter.actionMode == null) {
            holder.adapter.selectedItems = new ArrayList<HashMap<String, String>>();
            holder.adapter.actionMode = holder.adapter.activity.startActionMode(holder.adapter.actionModeCallback);
            holder.adapter.fragment.refreshItems();
        }

        try {
            // The cast throws when the fragment sits in another activity type; the empty catch
            // then leaves emptyView as it was.
            holder.adapter.emptyView = ((ActivityOpen_PD_Fragments) holder.adapter.fragment.getActivity()).listContainer;
            if (holder.adapter.emptyView != null) {
                holder.adapter.emptyView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            if (holder.adapter.fragment.playAllButton != null) {
                holder.adapter.fragment.playAllButton.hide();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, holder.adapter.context);
        }

        holder.toggleSelection(String.valueOf(holder.getNameView().getTag()), String
                .valueOf(holder.getArtistImage().getTag()));

        return true;
    }
}

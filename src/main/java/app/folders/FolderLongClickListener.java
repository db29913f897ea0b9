/*
 * Starts multi-selection on a long press. It sets selection mode, opens the contextual action mode
 * once with a fresh selection list, hides the list container and the play-all button, then toggles
 * the pressed folder.
 */
package app.folders;

import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;

import java.util.ArrayList;

class FolderLongClickListener implements View.OnLongClickListener {
    final FolderAdapter.FolderViewHolder holder;

    FolderLongClickListener(FolderAdapter.FolderViewHolder folderViewHolder, FolderAdapter folderAdapter) {
        this.holder = folderViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.holder.folderAdapter.selectionMode = true;
        // An already running action mode is kept, so its selection survives further long presses.
        // MultiSelectCallback clears actionMode when the mode ends.
        if (this.holder.folderAdapter.actionMode == null) {
            this.holder.folderAdapter.selectedItems = new ArrayList();
            this.holder.folderAdapter.actionMode = this.holder.folderAdapter.fragmentManager.startActionMode(this.holder.folderAdapter.actionCallback);
            this.holder.folderAdapter.listener.refreshVisibleHolders();
        }
        try {
            this.holder.folderAdapter.emptyView = ((ActivityOpen_PD_Fragments) this.holder.folderAdapter.listener.getActivity()).listContainer;
            if (this.holder.folderAdapter.emptyView != null) {
                // 4 is View.INVISIBLE. MultiSelectCallback makes this view visible again when the
                // action mode is destroyed.
                this.holder.folderAdapter.emptyView.setVisibility(4);
            }
        } catch (Exception unused) {
        }
        try {
            if (this.holder.folderAdapter.listener.playAllButton != null) {
                this.holder.folderAdapter.listener.playAllButton.hide();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this.holder.folderAdapter.context);
        }
        this.holder.toggleSelection(this.holder.getPathView().getTag().toString(), String.valueOf(this.holder.getThumbnail().getTag()));
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}

/*
 * Runs the contextual action bar for multi-selection in the playlist adapter. Its menu actions
 * pass the adapter's selectedItems to replaceSongs, addToPlaylist or deleteFromPlaylist. Ending
 * the mode resets the selection state that ItemLongClickListener set up. While the mode is open,
 * play and add-to-queue are hidden and the delete actions are shown.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class MultiSelectCallback implements ActionMode.Callback {

    final PlaylistAdapter owner;

    MultiSelectCallback(PlaylistAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int actionId = item.getItemId();
        if (actionId == R.id.menu_options_multi_select_action_bar_delete) {
            // Delete from storage
            owner.replaceSongs(owner.selectedItems);
            return true;
        } else if (actionId == R.id.menu_options_multi_select_action_bar_addplaylist) {
            // Add to playlist
            owner.addToPlaylist(AppUtils.extractValues(owner.selectedItems, ItemField.IDItem.name()));
            return true;
        } else if (actionId == R.id.menu_options_multi_select_action_bar_delete_from_playlist) {
            // Remove from playlist
            owner.deleteFromPlaylist(owner.selectedItems);
            return true;
        }

        // Unknown actions return false, leaving the click unhandled.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_options_multi_select_action_bar, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Clearing actionMode lets the next long press start a new mode, and selection mode ends
        // along with it.
        owner.actionMode = null;
        owner.selectionMode = false;
        owner.selectedItems = null;
        owner.selectedItems = new ArrayList<>();
        owner.playerHost.updateVisibleItems();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Life cycle callback method, where you can manage the menu items,
        // that should be visible.
        // show or hide menu items according to user selection
        menu.findItem(R.id.menu_options_multi_select_action_bar_play).setVisible(false);

        // 2 is the value of MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps delete, add to playlist
        // and remove from playlist as icons in the bar rather than in the overflow.
        menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setShowAsAction(2);
        menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setVisible(true);

        menu.findItem(R.id.menu_options_multi_select_action_bar_addqueue).setVisible(false);

        menu.findItem(R.id.menu_options_multi_select_action_bar_addplaylist).setShowAsAction(2);

        menu.findItem(R.id.menu_options_multi_select_action_bar_delete_from_playlist).setVisible(true);
        menu.findItem(R.id.menu_options_multi_select_action_bar_delete_from_playlist).setShowAsAction(2);

        return true;
    }
}

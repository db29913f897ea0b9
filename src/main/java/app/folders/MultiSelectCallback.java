/*
 * Drives the contextual action bar shown while folders are being multi-selected. Its play,
 * shuffle, queue and playlist buttons ask the adapter to load the selected folders. Ending the
 * mode resets the adapter's selection state and restores the views that FolderLongClickListener
 * hid.
 */
package app.folders;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class MultiSelectCallback implements ActionMode.Callback {
    final FolderAdapter adapter;

    MultiSelectCallback(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_options_multi_select_action_bar, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps these buttons on the bar rather than in
        // the overflow. The delete entry is hidden.
        menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setShowAsAction(2);
        menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setVisible(true);
        menu.findItem(R.id.menu_options_multi_select_action_bar_play).setShowAsAction(2);
        menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setVisible(false);
        menu.findItem(R.id.menu_options_multi_select_action_bar_addqueue).setShowAsAction(2);
        menu.findItem(R.id.menu_options_multi_select_action_bar_addplaylist).setShowAsAction(2);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_options_multi_select_action_bar_play) {
            // Path and thumbnail are null because, for selection actions, LoadItemsTask reads the
            // folders from selectedItems.
            this.adapter.loadFolders(FolderAction.PlaySelectedItens, null, null);
            return true;
        } else if (itemId == R.id.menu_options_multi_select_action_bar_shuffle) {
            this.adapter.loadFolders(FolderAction.PlaySelectedItensWithShuffle, null, null);
            return true;
        } else if (itemId == R.id.menu_options_multi_select_action_bar_addqueue) {
            this.adapter.loadFolders(FolderAction.AddSelectedItensToQueue, null, null);
            return true;
        } else if (itemId != R.id.menu_options_multi_select_action_bar_addplaylist) {
            return false;
        } else {
            this.adapter.loadFolders(FolderAction.AddSelectedItensToPlaylist, null, null);
            return true;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode finishes, including after PlaybackTask and PlaylistAddTask.
        // Clearing actionMode lets the next long press start a new mode, and selectedItems is left
        // as an empty list instead of null.
        this.adapter.actionMode = null;
        this.adapter.selectionMode = false;
        this.adapter.selectedItems = null;
        this.adapter.selectedItems = new ArrayList();
        this.adapter.listener.refreshVisibleHolders();
        if (this.adapter.emptyView != null) {
            this.adapter.emptyView.setVisibility(View.VISIBLE);
        }
        try {
            // The play-all button comes back only if AppSettings has the play-all screen option
            // on.
            if (this.adapter.listener.playAllButton != null && AppSettings.getInstance(this.adapter.context).isPlayButtonAllScreen()) {
                this.adapter.listener.playAllButton.show();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, this.adapter.context);
        }
    }
}

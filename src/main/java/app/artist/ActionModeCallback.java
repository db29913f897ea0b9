/*
 * Drives the contextual multi-select bar for the artist list. It inflates the bar's menu and fixes
 * which items show. Each tapped item maps to a PlayAction passed to the owning adapter's
 * runAction. When the bar closes, it resets the adapter's selection state. The owner's actionMode,
 * selectionEnabled and selectedItems fields are shared with the long-click listener that opens the
 * bar and with the runnables that finish it.
 */
package app.artist;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class ActionModeCallback implements ActionMode.Callback {
    final FileListAdapter owner;

    ActionModeCallback(FileListAdapter fileListAdapter) {
        this.owner = fileListAdapter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each recognised item hands a bulk action to the adapter and returns true so the click
        // counts as consumed. The id and artwork arguments are null because these actions read
        // owner.selectedItems instead of a single row. Unknown ids return false.
        switch (item.getItemId()) {
            case (R.id.menu_options_multi_select_action_bar_play):
                owner.runAction(PlayAction.PlaySelectedItens, null, null);
                return true;

            case (R.id.menu_options_multi_select_action_bar_shuffle):
                owner.runAction(PlayAction.PlaySelectedItensWithShuffle, null, null);
                return true;

            case (R.id.menu_options_multi_select_action_bar_addqueue):
                owner.runAction(PlayAction.AddSelectedItensToQueue, null, null);
                return true;

            case (R.id.menu_options_multi_select_action_bar_addplaylist):
                owner.runAction(PlayAction.AddSelectedItensToPlaylist, null, null);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_options_multi_select_action_bar, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode lets the next long press start a fresh bar, since the long-click
        // listener only starts one when this field is null. selectedItems ends as a new empty
        // list, not null, and refreshItems redraws the rows without selection marks.
        owner.actionMode = null;
        owner.selectionEnabled = false;
        owner.selectedItems = null;
        owner.selectedItems = new ArrayList<>();
        owner.fragment.refreshItems();

        // Brings back the empty view that the long-click listener made invisible.
        if (owner.emptyView != null)
            owner.emptyView.setVisibility(View.VISIBLE);

        // The play-all button returns only when the setting asks for it; any failure is logged
        // instead of escaping this framework callback.
        try {
            if (owner.fragment.playAllButton != null) {
                if (AppSettings.getInstance(owner.context).isPlayButtonAllScreen())
                    owner.fragment.playAllButton.show();
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, owner.context);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Runs before each display of the menu and overrides the inflated defaults: shuffle, play,
        // add-to-queue and add-to-playlist always sit in the bar, and delete is hidden.
        menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle).setVisible(true);

        menu.findItem(R.id.menu_options_multi_select_action_bar_play).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.menu_options_multi_select_action_bar_delete).setVisible(false);

        menu.findItem(R.id.menu_options_multi_select_action_bar_addqueue).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.findItem(R.id.menu_options_multi_select_action_bar_addplaylist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
}

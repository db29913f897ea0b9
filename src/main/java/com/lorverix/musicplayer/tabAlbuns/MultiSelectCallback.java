/*
 * Drives the contextual action bar for multi-selecting albums. The menu is inflated on creation.
 * On prepare, shuffle, play, add-to-queue and add-to-playlist are pinned to the bar and delete is
 * hidden. Each of those four items starts an album load with its matching selection action and no
 * album id or cover. When the mode ends, the adapter's action mode, selection flag and selected
 * items are reset, the albums fragment is refreshed, and secondaryView, placeholderView and the
 * play-all button are made visible again.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class MultiSelectCallback implements ActionMode.Callback
{

    final AlbumGridAdapter owner;

    MultiSelectCallback(AlbumGridAdapter owner)
    {
        this.owner = owner;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_options_multi_select_action_bar, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Each findItem result is used without a null check, so every one of these ids must exist
        // in the inflated menu.
        MenuItem fileName =  menu.findItem(R.id.menu_options_multi_select_action_bar_shuffle);
        fileName.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        fileName.setVisible(true);

        MenuItem item2 = menu.findItem(R.id.menu_options_multi_select_action_bar_play);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem item3 = menu.findItem(R.id.menu_options_multi_select_action_bar_delete);
        // Delete is hidden, so from this bar albums can only be played, shuffled, queued or added
        // to a playlist.
        item3.setVisible(false);

        MenuItem aq = menu.findItem(R.id.menu_options_multi_select_action_bar_addqueue);
        MenuItem ap = menu.findItem(R.id.menu_options_multi_select_action_bar_addplaylist);

        aq.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        ap.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        int id = item.getItemId();

        // Returning true marks the click as handled; any other id returns false and is left
        // unhandled here.
        if (id== R.id.menu_options_multi_select_action_bar_play)
        {
            owner.startAlbumLoad(AlbumAction.PlaySelectedItens, null, null);
            return true;
        }
        else if (id== R.id.menu_options_multi_select_action_bar_shuffle)
        {
            owner.startAlbumLoad(AlbumAction.PlaySelectedItensWithShuffle, null, null);
            return true;
        }
        else if (id== R.id.menu_options_multi_select_action_bar_addqueue)
        {

            owner.startAlbumLoad(AlbumAction.AddSelectedItensToQueue, null, null);
            return true;
        }
        else if (id== R.id.menu_options_multi_select_action_bar_addplaylist)
        {
            owner.startAlbumLoad(AlbumAction.AddSelectedItensToPlaylist, null, null);
            return true;
        }
        else
        {
            return false;
        }

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.actionMode = null;
        owner.selectionMode = false;
        owner.selectedItems  = null;
        // The selection list is replaced with a new empty one rather than cleared, so code still
        // holding the old list keeps its contents.
        owner.selectedItems = new ArrayList<HashMap<String, String>>();

        // The refresh runs after the selection state is reset, so visible cards redraw from the
        // cleared state.
        owner.albumsFragment.refreshVisibleItems();
        owner.albumsFragment.onMenuVisibilityChanged(true);

        if (owner.secondaryView!=null) owner.secondaryView.setVisibility(View.VISIBLE);
        if (owner.placeholderView!=null) owner.placeholderView.setVisibility(View.VISIBLE);


        try
        {
            // playAllButton is shown again only when the full-screen play button setting is on.
            // Failures are logged, not thrown, so closing the mode always completes.
            if (owner.albumsFragment.playAllButton != null  && AppSettings.getInstance(owner.context).isPlayButtonAllScreen())
            {
                owner.albumsFragment.playAllButton.show();
            }
        }
        catch (Exception ex)
        {
            AppUtils.logError(true, ex, owner.context);
        }

    }
}

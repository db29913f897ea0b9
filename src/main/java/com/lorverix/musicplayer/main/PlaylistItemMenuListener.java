/*
 * Handles the popup menu of one playlist row in Main, using the Main, adapter and row position
 * fixed when the menu was built. Play and add-to-queue pass the row's ViewID to Main.scanSection.
 * Add-to-playlist opens PlaylistSelectDialog on the items from queryItemsById, with
 * AddPlaylistCallback refreshing Main afterwards. Delete asks for confirmation, and Yes runs
 * DeletePlaylistConfirmListener while No only cancels.
 */
package com.lorverix.musicplayer.main;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.playlist.PlaylistAdapter.ActionType;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;

class PlaylistItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    final Main owner;
    final BaseQuickAdapter adapter;
    /**
     * Fixed at construction, so if the list changes before a click, this index points at whatever
     * row now sits there.
     */
    final int position;

    PlaylistItemMenuListener(Main owner, BaseQuickAdapter adapter, int position) {
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no Main the click is still reported as handled, but nothing happens.
        if (owner == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_options_file_play:
                owner.scanSection(ActionType.PlayDontShowFullPlayer, (String) ((HashMap) adapter.getItem(position)).get(Adapter_principal_pd_linha1.ItemKey.ViewID));
                return true;
            case R.id.menu_options_file_add_fila:
                owner.scanSection(ActionType.AddToQueue, (String) ((HashMap) adapter.getItem(position)).get(Adapter_principal_pd_linha1.ItemKey.ViewID));
                return true;
            case R.id.menu_options_file_add_playlist:
                new PlaylistSelectDialog(owner, owner.queryItemsById((String) ((HashMap) adapter.getItem(position)).get(Adapter_principal_pd_linha1.ItemKey.ViewID)), new AddPlaylistCallback(this));
                return true;
            case R.id.menu_options_delete_playlist:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner);
                alertDialogBuilder.setCancelable(true);
                // The prompt is the dialog_delete_playlist text followed by the quoted title, so a
                // row titled Rock reads "... 'Rock' ?".
                alertDialogBuilder.setMessage(owner.getString(R.string.dialog_delete_playlist) + " '" + (String) ((HashMap) adapter.getItem(position)).get(Adapter_principal_pd_linha1.ItemKey.Title) + "' ?");
                alertDialogBuilder.setPositiveButton(R.string.dialog_Yes, new DeletePlaylistConfirmListener(this));
                alertDialogBuilder.setNegativeButton(R.string.dialog_No, new CancelClickListener(this));
                Dialog alert = alertDialogBuilder.create();
                try {
                    // The dialog is skipped while the activity is finishing, but the click still
                    // counts as handled.
                    if (!owner.isFinishing()) {
                        alert.show();
                    }
                    return true;
                } catch (Exception e) {
                    // A failure to show the dialog is logged, and the click is still reported as
                    // handled.
                    AppUtils.logError(true, e, owner);
                    return true;
                }
            default:
                // Unknown item ids return false, so the menu treats the click as not handled.
                return false;
        }
    }
}

/*
 * Handles the options popup for one playlist row using the row's ID tag: play without the full
 * player, add to the queue, add the songs to another playlist, or confirm and delete. Returning
 * true marks an item as handled; unknown items return false.
 */
package app.playlist;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayerduo.R;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final OptionsClickListener owner;

    PlaylistMenuItemListener(OptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // With no context the click is still consumed, but nothing happens.
        if (owner.adapter.context == null) return true;
        switch (menuItem.getItemId()) {
            case R.id.menu_options_file_play:
                // Both play and queue go through startActionWithId, so the 2000 ms debounce
                // applies.
                owner.adapter.startActionWithId(
                        PlaylistAdapter.ActionType.PlayDontShowFullPlayer,
                        owner.holder.getTitleView().getTag().toString());
                return true;
            case R.id.menu_options_file_add_fila:
                owner.adapter.startActionWithId(
                        PlaylistAdapter.ActionType.AddToQueue,
                        owner.holder.getTitleView().getTag().toString());
                return true;
            case R.id.menu_options_file_add_playlist:
                // Song IDs are loaded here on the calling thread before the select dialog opens.
                new PlaylistSelectDialog(owner.adapter.context,
                        owner.adapter.loadSongIds(
                                owner.holder.getTitleView().getTag().toString()),
                        null);
                return true;
            case R.id.menu_options_delete_playlist:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.owner.adapter.context);
                dialogBuilder.setCancelable(true);
                // The message quotes the row's displayed title, e.g. the prompt followed by 'Road
                // trip' ?.
                dialogBuilder.setMessage(this.owner.adapter.context.getString(R.string.dialog_delete_playlist)
                        + " '" + this.owner.holder.getTitleView().getText().toString() + "' ?");
                dialogBuilder.setPositiveButton(R.string.dialog_Yes, new DeleteConfirmListener(this));
                dialogBuilder.setNegativeButton(R.string.dialog_No, new CancelClickListener(this));
                Dialog alertDialog = dialogBuilder.create();
                try {
                    // The cast and the show call sit inside the try; a context that is not an
                    // Activity, or one that is finishing, leaves the dialog unshown.
                    if (((Activity) owner.adapter.context).isFinishing() == false) alertDialog.show();
                } catch (Exception ex) {
                    AppUtils.logError(true, ex, owner.adapter.context);
                }
                return true;
            default:
                return false;
        }
    }
}

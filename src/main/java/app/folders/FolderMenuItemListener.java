/*
 * Carries out the choice from a folder's options popup. The play, queue and playlist entries pass
 * the matching FolderAction to adapter.loadFolders, with the folder path from the path view's tag.
 * The edit-image entry opens an image picker whose result returns through ImagePickCallback.
 */
package app.folders;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayerduo.R;

class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final FolderClickHandler parent;

    FolderMenuItemListener(FolderClickHandler folderClickHandler) {
        this.parent = folderClickHandler;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Without a context nothing runs, yet true is returned so the popup treats the click as
        // handled.
        if (this.parent.holder.folderAdapter.context == null) {
            return true;
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_options_file_play) {
            // Play from the menu uses PlayItemDontShowFullPlayer, which starts playback without
            // opening the full-screen player.
            this.parent.holder.folderAdapter.loadFolders(FolderAction.PlayItemDontShowFullPlayer, this.parent.holder.getPathView().getTag().toString(), String.valueOf(this.parent.holder.getThumbnail().getTag()));
            return true;
        } else if (itemId == R.id.menu_options_file_add_fila) {
            this.parent.holder.folderAdapter.loadFolders(FolderAction.AddToQueue, this.parent.holder.getPathView().getTag().toString(), String.valueOf(this.parent.holder.getThumbnail().getTag()));
            return true;
        } else if (itemId == R.id.menu_options_file_add_playlist) {
            this.parent.holder.folderAdapter.loadFolders(FolderAction.AddToPlaylist, this.parent.holder.getPathView().getTag().toString(), String.valueOf(this.parent.holder.getThumbnail().getTag()));
            return true;
        } else if (itemId != R.id.menu_options_file_edit_img) {
            return false;
        } else {
            // Records the holder being edited in the adapter's pendingHolder before the picker
            // opens.
            this.parent.holder.folderAdapter.pendingHolder = this.parent.holder;
            new ImagePickerDialog().showImagePicker(this.parent.holder.folderAdapter.listener, null, null, this.parent.holder.getNameView().getText().toString(), new ImagePickCallback(this));
            return true;
        }
    }
}

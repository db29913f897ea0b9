/*
 * Handles a click on the view it is attached to. In selection mode it toggles the folder's
 * selection; otherwise it shows the file options popup, whose choices go to
 * FolderMenuItemListener.
 */
package app.folders;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverix.musicplayerduo.R;

class FolderClickHandler implements View.OnClickListener {
    final FolderAdapter.FolderViewHolder holder;

    FolderClickHandler(FolderAdapter.FolderViewHolder folderViewHolder, FolderAdapter folderAdapter) {
        this.holder = folderViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.folderAdapter.selectionMode) {
            this.holder.toggleSelection(this.holder.getPathView().getTag().toString(), String.valueOf(this.holder.getThumbnail().getTag()));
        } else {
            PopupMenu popupMenu = new PopupMenu(this.holder.folderAdapter.context, view);
            popupMenu.setOnMenuItemClickListener(new FolderMenuItemListener(this));
            popupMenu.inflate(R.menu.menu_options_file);
            // Edit-image is forced visible, so this popup always offers a cover change alongside
            // play, queue and playlist.
            popupMenu.getMenu().findItem(R.id.menu_options_file_edit_img).setVisible(true);
            try {
                popupMenu.show();
            } catch (Exception e) {
            }
        }
    }
}

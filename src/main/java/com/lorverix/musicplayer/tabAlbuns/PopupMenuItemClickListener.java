/*
 * Carries out the album popup menu choice. Play, add to queue and add to playlist each start an
 * album load with the matching action, album id and image tag. Edit image opens an image picker
 * whose result goes to ImageEditCallbackAdapter.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayerduo.R;

class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final AlbumClickListener2 holder;

    PopupMenuItemClickListener(AlbumClickListener2 clickListener) {
        holder = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no context the click is consumed and nothing runs.
        if (holder.holder.adapter.context == null)
            return true;

        switch (item.getItemId()) {

            case R.id.menu_options_file_play:
                holder.holder.adapter.startAlbumLoad(AlbumAction.PlayItemDontShowFullPlayer, holder.holder.getAlbumId(), String.valueOf(holder.holder.getAlbumImage().getTag()));
                return true;

            case R.id.menu_options_file_add_fila:
                holder.holder.adapter.startAlbumLoad(AlbumAction.AddToQueue, holder.holder.getAlbumId(), String.valueOf(holder.holder.getAlbumImage().getTag()));
                return true;

            case R.id.menu_options_file_add_playlist:
                holder.holder.adapter.startAlbumLoad(AlbumAction.AddToPlaylist, holder.holder.getAlbumId(), String.valueOf(holder.holder.getAlbumImage().getTag()));
                return true;

            case R.id.menu_options_file_edit_img: {
                // The adapter records which cell is being edited before the picker opens.
                holder.holder.adapter.currentHolder = holder.holder;
                new ImagePickerDialog().showImagePicker(holder.holder.adapter.albumsFragment, holder.holder.getAlbumNameView().getText().toString(),
                        holder.holder.getArtistView().getText().toString(), null,
                        new ImageEditCallbackAdapter(this));

                return true;
            }
            default:
                break;
        }

        // Returning false leaves unknown items unhandled, so other handlers can see them.
        return false;
    }
}

/*
 * Carries out the action picked in a file row's popup menu. Each play choice passes the row's
 * name-view tag as the item id and its image-view tag as the image path to the adapter's
 * runAction, each with its own PlayAction. The image-edit choice stores the row as the adapter's
 * active holder, then opens an image picker titled with the row's visible name.
 */
package app.artist;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayerduo.R;

class FileMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final FileOptionsClickListener holder;

    FileMenuClickListener(FileOptionsClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Without a context nothing runs, yet returning true still reports the click as handled.
        if (holder.row.adapter.context == null) {
            return true;
        }
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_options_file_add_fila:
                // String.valueOf turns a missing image tag into the text "null" instead of
                // throwing, while the name tag's toString needs a non-null tag.
                holder.row.adapter.runAction(PlayAction.AddToQueue,
                        holder.row.getNameView().getTag().toString(),
                        String.valueOf(holder.row.getArtistImage().getTag()));
                return true;
            case R.id.menu_options_file_add_playlist:
                holder.row.adapter.runAction(PlayAction.AddToPlaylist,
                        holder.row.getNameView().getTag().toString(),
                        String.valueOf(holder.row.getArtistImage().getTag()));
                return true;
            case R.id.menu_options_file_play:
                holder.row.adapter.runAction(PlayAction.PlayItemDontShowFullPlayer,
                        holder.row.getNameView().getTag().toString(),
                        String.valueOf(holder.row.getArtistImage().getTag()));
                return true;
            case R.id.menu_options_file_edit_img:
                holder.row.adapter.activeHolder = holder.row;
                new ImagePickerDialog().showImagePicker(holder.row.adapter.fragment, null,
                        holder.row.getNameView().getText().toString(), null, new ForwardingCallback(this));
                return true;
        }
        return false;
    }
}

/*
 * Handles the per-song popup menu opened from OptionsClickListener. It reads the row's title,
 * artist, album, path and id from its SongViewHolder and passes them to the matching dialog or
 * adapter action. Removal and device deletion build a one-item list of maps keyed by ItemField
 * names, the same shape the multi-select bar passes. A chosen cover image comes back through
 * ImageSelectedListener.
 */
package com.lorverix.musicplayer.listPlaying;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayer.utils.ShareDialog;
import com.lorverix.musicplayer.utils.TagEditorDialog;
import com.lorverix.musicplayer.utils.YoutubeDownloadDialog;
import app.ringtone.RingtoneSetter;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final OptionsClickListener holder;

    PopupMenuClickListener(OptionsClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without an app context, the click is consumed and nothing is done.
        if (holder.adapterHolder.owner.appContext == null)
            return true;
        switch (item.getItemId()) {
            case R.id.menu_options_file_video_player: {
                // The search uses the row's album, artist text and title text; the new dialog is
                // not stored here.
                new YoutubeDownloadDialog(holder.adapterHolder.owner.hostActivity,
                        holder.adapterHolder.getAlbum(),
                        holder.adapterHolder.getArtistView().getText().toString(),
                        holder.adapterHolder.getTitleView().getText().toString());

                return true;
            }
            case R.id.menu_options_file_set_as_ringtone: {
                // Needs the file path, the player host and RingtoneSetter's own requestCode.
                new RingtoneSetter(holder.adapterHolder.owner.hostActivity,
                        holder.adapterHolder.owner.playerHost,
                        holder.adapterHolder.getDataPath(),
                        RingtoneSetter.requestCode,
                        holder.adapterHolder.getTitleView().getText().toString());

                return true;
            }
            case R.id.menu_options_file_share: {
                new ShareDialog(holder.adapterHolder.owner.hostActivity,
                        holder.adapterHolder.getDataPath(),
                        holder.adapterHolder.getTitleView().getText().toString(),
                        holder.adapterHolder.getArtistView().getText().toString());
                return true;
            }
            case R.id.menu_options_file_add_playlist: {
                ArrayList<String> ids = new ArrayList<>();
                // The title view's tag carries the item id, wrapped in a one-element list because
                // addToPlaylist works on lists.
                ids.add(holder.adapterHolder.getTitleView().getTag().toString());
                holder.adapterHolder.owner.addToPlaylist(ids);
                return true;
            }
            case R.id.menu_options_file_edit_img: {
                String albumName = holder.adapterHolder.getArtistView().getText().toString();
                String albumNameSearch = holder.adapterHolder.getAlbum();
                String songTitle = holder.adapterHolder.getTitleView().getText().toString();

                // The adapter keeps the row being edited in currentHolder while the picker is
                // open.
                holder.adapterHolder.owner.currentHolder = holder.adapterHolder;

                ImagePickerDialog dialog = new ImagePickerDialog();
                // The picked hash reaches this same row through ImageSelectedListener, which holds
                // this listener.
                dialog.showImagePicker(holder.adapterHolder.owner.playerHost, albumNameSearch, albumName, songTitle, new ImageSelectedListener(this));

                return true;
            }
            case R.id.menu_options_file_edit: {
                // The editor receives the adapter's songDetails and this row's index in it, found
                // by matching the row's id against the MediaStore _ID column, plus the adapter and
                // its scanListener.
                TagEditorDialog dlogTagedit = new TagEditorDialog(holder.adapterHolder.owner.hostActivity,
                        holder.adapterHolder.getDataPath(),
                        holder.adapterHolder.owner.songDetails,
                        AppUtils.indexOfValue(holder.adapterHolder.owner.songDetails, String.valueOf(holder.adapterHolder.getTitleView().getTag()), MediaStore.Audio.Media._ID),
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        holder.adapterHolder.owner, null, null, holder.adapterHolder.owner.scanListener, null);
                return true;
            }
            case R.id.menu_options_file_delete_from_device: {
                // A one-item batch in the multi-selection map shape, so replaceSongs handles
                // single and batch deletes through the same path.
                ArrayList deleteList = new ArrayList<>();
                HashMap song = new HashMap<>();
                song.put(ItemField.IDItem.name(), String.valueOf(holder.adapterHolder.getTitleView().getTag()));
                song.put(ItemField.ItemUrl.name(), holder.adapterHolder.getDataPath());
                deleteList.add(song);
                holder.adapterHolder.owner.replaceSongs(deleteList);
                return true;
            }
            case R.id.menu_options_delete_item_playlist: {
                ArrayList deleteList = new ArrayList<>();
                HashMap song = new HashMap<>();
                song.put(ItemField.IDItem.name(), String.valueOf(holder.adapterHolder.getTitleView().getTag()));
                song.put(ItemField.ItemUrl.name(), holder.adapterHolder.getDataPath());
                deleteList.add(song);
                // The same one-item batch, sent instead to deleteFromPlaylist.
                holder.adapterHolder.owner.deleteFromPlaylist(deleteList);
                return true;
            }


        }
        // Unknown menu items return false, leaving them unhandled by this listener.
        return false;
    }
}

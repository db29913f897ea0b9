/*
 * Carries out the choice made in a song row's popup menu. Each case reads what it needs from the
 * row holder, reached through the owning FileOptionsClickListener, and then starts an adapter
 * action, opens a dialog, or launches a screen for the song's album, artist or folder. Recognised
 * items return true and any other id returns false. A null adapter context stops handling at once
 * but still reports the item as handled.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayer.utils.ShareDialog;
import com.lorverix.musicplayer.utils.TagEditorDialog;
import com.lorverix.musicplayer.utils.YoutubeDownloadDialog;

import app.ringtone.RingtoneSetter;

import java.util.ArrayList;
import java.util.HashMap;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FileOptionsClickListener owner;

    MenuItemClickListener(FileOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (owner.holder.owner.context == null)
            return true;
        SongsAdapter.SongViewHolder holder = owner.holder;
        switch (menuItem.getItemId()) {
            case com.lorverix.musicplayerduo.R.id.menu_options_file_play:
                // Plays from this row without opening the full-screen player; LoadSongsTask and
                // PlaybackStarter receive the id and the adapter position.
                holder.owner.startAction(PlayAction.PlayItemDontShowFullPlayer, holder.getTitleView().getTag().toString(), holder.getAdapterPosition());
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_add_fila:
                // Queues only this song. The position is passed along, but PlaybackStarter always
                // queues at position 0.
                holder.owner.startAction(PlayAction.AddToQueue, holder.getTitleView().getTag().toString(), holder.getAdapterPosition());
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_add_playlist:
                // Hands the song id to the adapter's addToQueue together with the AddToQueue
                // action.
                holder.owner.addToQueue(PlayAction.AddToQueue, holder.getTitleView().getTag().toString());
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_edit:
                // The tag editor gets the same list the adapter shows, chosen in the same order as
                // in ItemDeleteCallback: path results, then playlist or most-played items, then
                // the main list. The row's adapter position indexes into that list.
                if (holder.owner.fromPathQuery)
                    new TagEditorDialog(holder.owner.fragment, holder.getFilePath(), holder.owner.pathItems, holder.getAdapterPosition(), "title", "artist", holder.owner, null, null, holder.owner.scanCompletedListener, null);
                else if (holder.owner.playlistId != null || holder.owner.tabType.equals(TabSource.tabMostPlayed))
                    new TagEditorDialog(holder.owner.fragment, holder.getFilePath(), holder.owner.playlistItems, holder.getAdapterPosition(), "title", "artist", holder.owner, null, null, holder.owner.scanCompletedListener, null);
                else
                    new TagEditorDialog(holder.owner.fragment, holder.getFilePath(), holder.owner.items, holder.getAdapterPosition(), "title", "artist", holder.owner, null, null, holder.owner.scanCompletedListener, null);
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_edit_img:
                // The artist and title come from the row's visible text and the album from the
                // holder; the picker receives all three.
                String artist = holder.getArtistView().getText().toString();
                String album = holder.getAlbumName();
                String title = holder.getTitleView().getText().toString();
                // The row is kept in currentHolder while the picker is open, and the chosen path
                // comes back to this holder through EditImageCallback.
                holder.owner.currentHolder = holder;
                ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
                imagePickerDialog.showImagePicker(holder.owner.playerControls, album, artist, title, new EditImageCallback(this));
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_delete_item_playlist:
                ArrayList<String> selectedPlaylistIds = new ArrayList<String>();
                selectedPlaylistIds.add(holder.getTitleView().getTag().toString());
                // Removal from the playlist goes through deleteFiles with a one-item list holding
                // this row's id.
                holder.owner.deleteFiles(selectedPlaylistIds);
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_set_as_ringtone:
                // RingtoneSetter gets the song's file path, its shown title and
                // RingtoneSetter.requestCode.
                new RingtoneSetter(holder.owner.fragment, holder.owner.playerControls, holder.getFilePath(), RingtoneSetter.requestCode, holder.getTitleView().getText().toString());
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_delete_from_device:
                // This uses the map layout that FileDeleteJob reads, "ID_FILE" and "URL_FILE",
                // plus the adapter position as a string under "ID_ADAPTER". deleteSelected takes a
                // list, so single and multiple deletes share one path.
                HashMap fileData = new HashMap();
                fileData.put("ID_ADAPTER", String.valueOf(holder.getAdapterPosition()));
                fileData.put("ID_FILE", holder.getTitleView().getTag().toString());
                fileData.put("URL_FILE", holder.getFilePath());
                ArrayList fileList = new ArrayList();
                fileList.add(fileData);
                holder.owner.deleteSelected(fileList);
                return true;


            case com.lorverix.musicplayerduo.R.id.menu_options_open_album_from_file:
                boolean isSingleOrVirtual = false;
                // A title tag that starts with "v" sets isSingleOrVirtual. A null tag leaves it
                // false.
                if (holder.getTitleView().getTag() != null)
                    if (holder.getTitleView().getTag().toString().startsWith("v"))
                        isSingleOrVirtual = true;

                // This starts empty, so the cache lookup below receives "" when no image path is
                // found.
                String albumImagePath = "";
                String albumKey = holder.getAlbumArt();
                try {
                    Cursor c = null;
                    String[] imgColumns = {MediaStore.Audio.Albums.ALBUM_ART};
                    // For a "v" row the song file itself is passed as the image path, and the
                    // album key also gets the "v" prefix. For example, tag "v12" with getAlbumArt
                    // "7" gives the key "v7".
                    if (isSingleOrVirtual) {
                        albumImagePath = holder.getFilePath();
                        albumKey = "v" + albumKey;
                    } else {
                        // The value from getAlbumArt is matched against the MediaStore albums _id;
                        // if no row is found, the path stays "".
                        String[] whereArgs = {holder.getAlbumArt()};
                        c = holder.owner.context.getContentResolver()
                                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, imgColumns,
                                        "_id" + " = ?", whereArgs, null);
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            albumImagePath = c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                        }
                        if (c != null)
                            c.close();
                    }

                    // The image cache decides the final path from the key and the path found so
                    // far.
                    albumImagePath = holder.owner.playerControls.getImageCache().findAlbumImagePath(albumKey, albumImagePath);
                } catch (Exception objError) {
                    // If a failure is logged, the album screen still opens with the key and the
                    // path as they stood before the error.
                    com.lorverix.global.utils.AppUtils.logError(true, objError, holder.owner.context);
                }

                // idAlbum carries the key, which may have the "v" prefix. The secondary title
                // comes from getArtistName.
                Intent albumIntent = new Intent(holder.owner.fragment, tabMusicasAsActivity.class);
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.idAlbum.name(), albumKey);
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), holder.owner.imageSize);
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), albumImagePath);
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), holder.owner.context.getString(com.lorverix.musicplayerduo.R.string.AlbumName) + ": " + holder.getAlbumName());
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), holder.getArtistName());
                // The caller name sent to tabMusicasAsActivity is tab_Albuns_From_Albuns; the
                // album name goes both into the title and under NomeAlbum.
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Albuns.name());
                albumIntent.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), holder.getAlbumName());
                holder.owner.context.startActivity(albumIntent);
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_open_artist_from_file:
                // isSingleOrVirtual is declared in the album case and shares the switch scope, so
                // it has to be set again here before use.
                isSingleOrVirtual = false;
                if (holder.getTitleView().getTag() != null)
                    if (holder.getTitleView().getTag().toString().startsWith("v"))
                        isSingleOrVirtual = true;

                String artistIdentifier = holder.getArtistId();
                String artistimgURL = "";
                try {
                    // For a "v" row the artist id gets the "v" prefix and the song file path is
                    // passed to findArtImagePath; otherwise the path argument is null. For
                    // example, tag "v3" with artist id "9" looks up "v9".
                    if (isSingleOrVirtual) {
                        artistIdentifier = "v" + artistIdentifier;
                        artistimgURL = holder.owner.playerControls.getImageCache().findArtImagePath(artistIdentifier, holder.getArtistName(), holder.getFilePath());
                    } else {
                        artistimgURL = holder.owner.playerControls.getImageCache().findArtImagePath(artistIdentifier, holder.getArtistName(), (String) null);
                    }
                } catch (Exception objErro) {
                    // On failure the artist screen still opens, with an empty image path if the
                    // lookup did not return.
                    com.lorverix.global.utils.AppUtils.logError(true, objErro, holder.owner.context);
                }

                // idArtista carries the identifier, prefix included, while the shown name and
                // title come from getArtistName.
                Intent artistIntent = new Intent(holder.owner.fragment, tabAlbunsAsActivity.class);
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(), holder.owner.context.getResources().getString(com.lorverix.musicplayerduo.R.string.ArtistName) + ": " + holder.getArtistName());
                // The artist screen gets an empty secondary title, and tab_Artistas as its caller
                // name.
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), "");
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), holder.owner.imageSize);
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), artistimgURL);
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.idArtista.name(), artistIdentifier);
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.NomeArtista.name(), holder.getArtistName());
                artistIntent.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.tab_Artistas.name());
                holder.owner.context.startActivity(artistIntent);
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_share:
                // The fragment is refreshed with -1 before the share dialog opens, which gets the
                // file path and the shown title and artist.
                AppUtils.refreshFragment(holder.owner.fragment, -1);
                new ShareDialog(holder.owner.fragment, holder.getFilePath(), holder.getTitleView().getText().toString(), holder.getArtistView().getText().toString());
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_open_folder_from_file:
                // The folder comes from the song's file path. Its name is used in the title and in
                // CaminhoPastaMusicasDisplay, while the full path goes under
                // CaminhoPastaMusicasCompleto.
                String musicFolderPath = app.folders.PathUtils.getFolderPath(holder.getFilePath());
                String musicFolderName = app.folders.PathUtils.getFolderName(musicFolderPath);
                // The folder's image path is looked up by folder name and path through the
                // database.
                String musicFolderImagePath = com.lorverix.musicplayer.utils.ImageCacheLoader.findPlaylistImagePath(holder.owner.fragment, musicFolderName, musicFolderPath, holder.owner.database);
                Intent musicFolderIntent = new Intent(holder.owner.fragment, tabMusicasAsActivity.class);
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Pastas.name());
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), holder.owner.context.getResources().getString(com.lorverix.musicplayerduo.R.string.Folder) + ": " + musicFolderName);
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), "");
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasCompleto.name(), musicFolderPath);
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasDisplay.name(), musicFolderName);
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), holder.owner.imageSize);
                musicFolderIntent.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), musicFolderImagePath);
                holder.owner.context.startActivity(musicFolderIntent);
                return true;

            case com.lorverix.musicplayerduo.R.id.menu_options_file_video_player:
                // YoutubeDownloadDialog receives the album, the artist name and the shown title.
                new YoutubeDownloadDialog(holder.owner.fragment, holder.getAlbumName(), holder.getArtistName(), holder.getTitleView().getText().toString());
                return true;
        }
        // Any other menu item id is reported as not handled.
        return false;
    }
}

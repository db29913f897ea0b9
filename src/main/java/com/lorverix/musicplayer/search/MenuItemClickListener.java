/*
 * Handles a choice from a search result's popup menu by matching the item id and acting on the row
 * reached through itemHolder.holder and its adapter. Play and queue choices branch on the row's
 * type string into song, album, artist or folder helpers on the holder; other choices build a
 * dialog or an Intent for another screen. The listener is made per popup by
 * OptionsMenuClickListener and hands itself to DeleteFileCallback and EditImageCallback so those
 * can reach the same holder later. Every handled id returns true and an unknown id returns false.
 */
package com.lorverix.musicplayer.search;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.folders.PathUtils;
import app.ringtone.RingtoneSetter;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.utils.FileDeleter;
import com.lorverix.musicplayer.utils.ImagePickerDialog;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayer.utils.ShareDialog;
import com.lorverix.musicplayer.utils.TagEditorDialog;
import com.lorverix.musicplayer.utils.YoutubeDownloadDialog;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener{

    /**
     * Listener that opened the popup; its holder field is the row that every action reads and
     * changes.
     */
    final OptionsMenuClickListener itemHolder;

    MenuItemClickListener(OptionsMenuClickListener itemHolder){
        this.itemHolder = itemHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no context nothing can be shown or started, so the click is consumed without any
        // action.
        if (itemHolder.holder.adapter.context == null) return true;

        // Play: "C1" goes through handleSongAction, "C2" and "C3" pass the id and artwork path
        // with false (the add-to-queue branch below passes true), and "C4" uses the holder id as
        // the folder. Any other type does nothing but still returns true.
        if (item.getItemId() == R.id.menu_options_file_play) {
            if (itemHolder.holder.getType().equals("C1")) {
                itemHolder.holder.handleSongAction(PlayAction.PlayDontShowFullPlayer);
            } else if (itemHolder.holder.getType().equals("C2")) {//abre um album
                itemHolder.holder.addAlbumSongs(itemHolder.holder.getId(), false, itemHolder.holder.getArtworkPath());
            } else if (itemHolder.holder.getType().equals("C3")) {//abre albuns dum artista
                itemHolder.holder.addArtistSongs(itemHolder.holder.getId(), false, itemHolder.holder.getArtworkPath());
            } else if (itemHolder.holder.getType().equals("C4")) {
                itemHolder.holder.handleFolderAction(itemHolder.holder.getId(), PlayAction.PlayDontShowFullPlayer);
            }
            return true;
        }

        // Same type dispatch as play, but with AddToQueue and true for the album and artist
        // helpers.
        if (item.getItemId() == R.id.menu_options_file_add_fila) {
            if (itemHolder.holder.getType().equals("C1")) {//musica
                itemHolder.holder.handleSongAction(PlayAction.AddToQueue);
            } else if (itemHolder.holder.getType().equals("C2")) {//abre um album
                itemHolder.holder.addAlbumSongs(itemHolder.holder.getId(), true, itemHolder.holder.getArtworkPath());
            } else if (itemHolder.holder.getType().equals("C3")) {//abre albuns dum artista
                itemHolder.holder.addArtistSongs(itemHolder.holder.getId(), true, itemHolder.holder.getArtworkPath());
            } else if (itemHolder.holder.getType().equals("C4")) {
                itemHolder.holder.handleFolderAction(itemHolder.holder.getId(), PlayAction.AddToQueue);
            }
            return true;
        }

        // Collects song ids for the playlist dialog: a one-element list holding the holder id for
        // "C1", otherwise the adapter's id list for the album, artist or folder with that id. The
        // dialog is only constructed here, with null as its last argument.
        if (item.getItemId() == R.id.menu_options_file_add_playlist) {
            if (itemHolder.holder.getType().equals("C1")) {
                ArrayList<String> selectedItems = new ArrayList<>();
                selectedItems.add(itemHolder.holder.getId());

                PlaylistSelectDialog dialog = new PlaylistSelectDialog(itemHolder.holder.adapter.context, selectedItems, null);
            } else if (itemHolder.holder.getType().equals("C2")) {//abre um album
                PlaylistSelectDialog dialog = new PlaylistSelectDialog(itemHolder.holder.adapter.context, itemHolder.holder.adapter.getAlbumSongIds(itemHolder.holder.getId()), null);
            } else if (itemHolder.holder.getType().equals("C3")) {//abre albuns dum artista
                PlaylistSelectDialog dialog = new PlaylistSelectDialog(itemHolder.holder.adapter.context, itemHolder.holder.adapter.getArtistSongIds(itemHolder.holder.getId()), null);
            } else if (itemHolder.holder.getType().equals("C4")) {
                PlaylistSelectDialog dialog = new PlaylistSelectDialog(itemHolder.holder.adapter.context, itemHolder.holder.adapter.getFolderSongIds(itemHolder.holder.getId()), null);
            }
            return true;
        }

        if (item.getItemId() == R.id.menu_options_file_edit) {
            // Works on the file at getMusicPath and is handed the adapter's items list, this row's
            // adapter position and the adapter itself; the four trailing arguments are null.
            new TagEditorDialog(itemHolder.holder.adapter.host, itemHolder.holder.getMusicPath(), itemHolder.holder.adapter.items, itemHolder.holder.getAdapterPosition(), "TITULO1", "TITULO2", itemHolder.holder.adapter, null, null, null, null);
            return true;
        } else if (item.getItemId() == R.id.menu_options_file_set_as_ringtone) {
            // Uses the row's file path and displayed title, with RingtoneSetter's own requestCode.
            RingtoneSetter rt = new RingtoneSetter(itemHolder.holder.adapter.host, null, itemHolder.holder.getMusicPath(), RingtoneSetter.requestCode, itemHolder.holder.getTitleView().getText().toString());
            return true;
        } else if (item.getItemId() == R.id.menu_options_file_delete_from_device) {
            // After a successful delete, DeleteFileCallback(this) removes this row from the
            // adapter's list.
            FileDeleter fd = new FileDeleter(itemHolder.holder.adapter.context, itemHolder.holder.adapter.host, itemHolder.holder.getMusicPath(),
                    new DeleteFileCallback(this), true, true);
            return true;
        }

        else if (item.getItemId() == R.id.menu_options_file_edit_img) {

            // Titles for the picker depend on the type: "C2" fills only the album title, "C3" only
            // the artist, "C4" only the song title, and "C1" all three from the title view, artist
            // view and album name. Unfilled album and artist stay empty strings while the song
            // title stays null.
            String albumTitulo = "";
            String artistTitulo = "";
            String songTitulo = null;

            if (itemHolder.holder.getType().equals("C3")) {//abre albuns dum artista
                artistTitulo = itemHolder.holder.getTitleView().getText().toString();
            }

            if (itemHolder.holder.getType().equals("C2")) {//abre um album
                albumTitulo = itemHolder.holder.getTitleView().getText().toString();
            }

            if (itemHolder.holder.getType().equals("C4")) {//abre folder de musicas
                songTitulo = itemHolder.holder.getTitleView().getText().toString();
            }

            if (itemHolder.holder.getType().equals("C1")) {
                songTitulo = itemHolder.holder.getTitleView().getText().toString();
                artistTitulo = itemHolder.holder.getArtistView().getText().toString();
                albumTitulo = itemHolder.holder.getAlbumName();

            }

            ImagePickerDialog imagePickerDialog = new ImagePickerDialog();

            // The adapter records this holder as its active one before the picker opens; the
            // picked image returns through EditImageCallback to applyNewImage on this holder.
            itemHolder.holder.adapter.activeHolder = itemHolder.holder;

            imagePickerDialog.showImagePicker(itemHolder.holder.adapter.host, albumTitulo, artistTitulo, songTitulo, new EditImageCallback(this));

            return true;
        }  else if (item.getItemId() == R.id.menu_options_open_album_from_file) {

            // The null check keeps startsWith from throwing when the row has no id; an id starting
            // with "v" selects the isCloudAlbum path.
            Boolean isCloudAlbum = itemHolder.holder.getId()!=null&&itemHolder.holder.getId().startsWith("v");
            String idAlbum = itemHolder.holder.getAlbumId();

            String artworkImagePath = "";
            try {
                // For isCloudAlbum the music path becomes the artwork candidate and the album id
                // gets the same prefix, e.g. album id "12" becomes "v12".
                if (isCloudAlbum){
                    artworkImagePath = itemHolder.holder.getMusicPath();
                    idAlbum = "v" + idAlbum;
                }
                else{
                    // Otherwise MediaStore is asked for the ALBUM_ART column of the album whose
                    // _ID equals this row's album id; with no cursor or no rows the candidate
                    // stays empty.
                    String[] projection = new String[] { MediaStore.Audio.Albums.ALBUM_ART};
                    String idArtistString = itemHolder.holder.getAlbumId();
                    String[] _id = { idArtistString };
                    String selection = MediaStore.Audio.Albums._ID + " = ?";

                    Cursor musicCursor = itemHolder.holder.adapter.context.getContentResolver().query(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            _id,
                            null);

                    if (musicCursor != null){
                        int totalMusicLogo = musicCursor.getCount();

                        if (totalMusicLogo > 0){
                            musicCursor.moveToFirst();

                            int albumArt = musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

                            artworkImagePath = musicCursor.getString(albumArt);
                        }
                    }

                    if (musicCursor != null) {
                        musicCursor.close();
                    }
                }

                // The image cache makes the final choice from the album id and the candidate. This
                // cast, like the query, sits inside the try: any exception is logged and the
                // screen still opens with whatever path was set before the failure.
                artworkImagePath = ((SearchActivity)itemHolder.holder.adapter.host).getImageCache().findAlbumImagePath(idAlbum,artworkImagePath);

            } catch (Exception e) {
                AppUtils.logError(true,e,itemHolder.holder.adapter.context);
            }

            // Opens the song list screen for the album with its id (prefixed for isCloudAlbum),
            // the adapter's image size, the artwork path, and titles built from the album and
            // artist names; the caller key matches the one used when a result row opens an album.
            Intent i = new Intent(itemHolder.holder.adapter.host, tabMusicasAsActivity.class);

            i.putExtra(tabMusicasAsActivity.ExtraKey.idAlbum.name(), idAlbum);

            i.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), itemHolder.holder.adapter.imageSize);
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(),artworkImagePath);

            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), itemHolder.holder.adapter.context.getString(R.string.AlbumName) + ": " + itemHolder.holder.getAlbumName());
            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), itemHolder.holder.getArtistName());

            i.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Albuns.name());

            i.putExtra(tabMusicasAsActivity.ExtraKey.NomeAlbum.name(), itemHolder.holder.getAlbumName());

            itemHolder.holder.adapter.context.startActivity(i);

            return true;

        }  else if (item.getItemId() == R.id.menu_options_open_artist_from_file) {

            // Same "v" rule as the album branch, applied to the artist id, e.g. "7" becomes "v7".
            Boolean isCloudArtist = itemHolder.holder.getId()!=null&&itemHolder.holder.getId().startsWith("v");

            String idArtista = itemHolder.holder.getArtistId();

            String imagePath = "";

            try {

                // Only the prefixed case gives the cache the music path as a third input; the
                // other case passes null. An exception is logged and leaves imagePath empty.
                if (isCloudArtist) {
                    idArtista = "v" + idArtista;

                    imagePath = ((SearchActivity)itemHolder.holder.adapter.host).getImageCache().findArtImagePath(idArtista,itemHolder.holder.getArtistName(),itemHolder.holder.getMusicPath());
                } else {
                    imagePath = ((SearchActivity) itemHolder.holder.adapter.host).getImageCache().findArtImagePath( idArtista, itemHolder.holder.getArtistName(),null);
                }

            } catch (Exception e) {

                AppUtils.logError(true, e,itemHolder.holder.adapter.context);
            }

            // Opens the album list screen for the artist, with an empty secondary title and the
            // artist caller key.
            Intent i = new Intent(itemHolder.holder.adapter.host, tabAlbunsAsActivity.class);

            i.putExtra(tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(), itemHolder.holder.adapter.context.getResources().getString(R.string.ArtistName) + ": " + itemHolder.holder.getArtistName());
            i.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), "");

            i.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), itemHolder.holder.adapter.imageSize);

            i.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(),imagePath);

            i.putExtra(tabAlbunsAsActivity.ExtraKey.idArtista.name(), idArtista);
            i.putExtra(tabAlbunsAsActivity.ExtraKey.NomeArtista.name(), itemHolder.holder.getArtistName());

            i.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.tab_Artistas.name());

            itemHolder.holder.adapter.context.startActivity(i);

            return true;
        }  else if (item.getItemId() == R.id.menu_options_file_share) {

            // refreshFragment on the host with -1 runs before the share dialog is built from the
            // file path and the row's title and artist text.
            com.lorverix.musicplayer.utils.AppUtils.refreshFragment(itemHolder.holder.adapter.host, -1);

            ShareDialog shareDialog = new ShareDialog(itemHolder.holder.adapter.host,itemHolder.holder.getMusicPath(),itemHolder.holder.getTitleView().getText().toString(),itemHolder.holder.getArtistView().getText().toString());
            return true;
        } else if (item.getItemId() == R.id.menu_options_open_folder_from_file) {

            // completePath comes from the song's file path and displayFolder from completePath;
            // both, plus the adapter's database, feed the folder image lookup.
            String completePath = PathUtils.getFolderPath(itemHolder.holder.getMusicPath());
            String displayFolder = PathUtils.getFolderName(completePath);

            String imagePathPlaylist = ImageCacheLoader.findPlaylistImagePath(itemHolder.holder.adapter.host, displayFolder, completePath, itemHolder.holder.adapter.database);

            // Opens the song list screen in folder mode, with both paths and a title made of the
            // Folder string, a colon and the folder name.
            Intent i = new Intent(itemHolder.holder.adapter.host, tabMusicasAsActivity.class);

            i.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), tabMusicasAsActivity.CallerScreen.tab_Pastas.name());

            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloPrincipalAlbum.name(), itemHolder.holder.adapter.context.getResources().getString(R.string.Folder) + ": " + displayFolder);
            i.putExtra(tabMusicasAsActivity.ExtraKey.TituloSecundarioAlbum.name(), "");

            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasCompleto.name(), completePath);
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasDisplay.name(), displayFolder);

            i.putExtra(tabMusicasAsActivity.ExtraKey.WidthImage.name(), itemHolder.holder.adapter.imageSize);
            i.putExtra(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name(), imagePathPlaylist);

            itemHolder.holder.adapter.context.startActivity(i);

            return true;
        } else if (item.getItemId() == R.id.menu_options_file_video_player) {

            // Handed the album name, artist name and displayed title; OptionsMenuClickListener
            // only makes this entry visible for "C1" rows while suggestions are not switched off.
            YoutubeDownloadDialog youtubeDownloadDialog =
                    new YoutubeDownloadDialog(itemHolder.holder.adapter.host,itemHolder.holder.getAlbumName(),itemHolder.holder.getArtistName(),itemHolder.holder.getTitleView().getText().toString());
            return true;

        } else {
            // false reports the click as not consumed.
            return false;
        }
    }
}

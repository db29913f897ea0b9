/*
 * Dispatches each item of the full-screen player's popup menu to its action, reading the current
 * track from the hosting activity's playerInfo bundle reached through MenuHost. Tag editing,
 * lyrics, ringtone and deletion open dialogs on the track's media URL. The album, artist and
 * folder items resolve an image path, finish the player and start a browsing screen in a new task.
 * Other items open the playlist, settings, cover-editing, download and countdown timer screens.
 * Failures are logged through AppUtils, often with Crashlytics keys describing the player state,
 * and every handled item returns true.
 */
package com.lorverix.musicplayer.player;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.preferences.PrefActivity;
import com.lorverix.musicplayer.service.PlaybackCommand.BroadcastExtra;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.tabAlbuns.tabAlbunsAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity.CallerScreen;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity.ExtraKey;
import com.lorverix.musicplayer.utils.CountdownTimerDialog;
import com.lorverix.musicplayer.utils.FileDeleter;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.LyricsDialog;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayer.utils.SdCardFileManager;
import com.lorverix.musicplayer.utils.TagEditorDialog;
import com.lorverix.musicplayer.utils.YoutubeDownloadDialog;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.lorverix.global.database.MusicDatabaseHelper;

import java.util.ArrayList;

/**
 * Handles all popup menu item clicks for the FullScreenPlayerActivity options menu.
 */
class FullScreenMenuItemListener implements PopupMenu.OnMenuItemClickListener{
    /**
     * Holder whose activity field is checked for null on every click before anything else is read
     * from it.
     */
    final FullScreenPlayerActivity.MenuHost menuHost;

    FullScreenMenuItemListener(FullScreenPlayerActivity.MenuHost menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A null activity means the player is gone; the click is still reported as handled so the
        // popup does not pass it on.
        if(menuHost.activity == null) return true; // Activity destroyed
        switch (item.getItemId()) {
            case R.id.menu_options_full_player_file_edit:
                try {
                    // Guard shared by the edit, ringtone, lyrics and delete items: a missing
                    // bundle or media URL throws only when the engine's playerInfo string is
                    // non-empty, so the catch below records that state. With an empty engine
                    // string and no bundle the item quietly does nothing, while a bundle without a
                    // URL carries on with a null URL.
                    if ((menuHost.activity.playerInfo == null || menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name()) == null)
                            && !PlaybackEngine.playerInfo.equals(""))
                        throw new Exception("Null mLastDataOfFile");
                    if(menuHost.activity.playerInfo == null)
                        return true;
                    String urlMusicFile = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                    try {
                        // An interstitial is shown before the tag editor only when an ad
                        // controller exists and the remote-config flag optionTwo is on.
                        if( menuHost.activity.adController != null){
                            if(app.billing.RemoteConfig.optionTwo)
                                menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                        }
                        // The dialog receives the file URL, the on-screen title and artist views,
                        // the activity's scan listener and the ad controller.
                        new TagEditorDialog(menuHost.activity, urlMusicFile, null, 0, null, null, null, menuHost.activity.titleText, menuHost.activity.artistText, menuHost.activity.scanListener, menuHost.activity.adController);
                    } catch (Exception e) {
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                }
                catch (Exception e){
                    // Crashlytics keys capture the session start time and the engine's playerInfo
                    // string with an empty UrlFile; the reporting is itself wrapped so a failure
                    // while recording still gets logged.
                    try {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", menuHost.activity.sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                    catch (Exception eFinal){
                        AppUtils.logError(true, eFinal, menuHost.activity
                        );
                    }
                }
                return true;
            case R.id.menu_options_full_player_video_player:
                // The download dialog takes album, artist and title straight from the on-screen
                // text views and has no URL guard, so it opens even without a playerInfo bundle.
                new YoutubeDownloadDialog(menuHost.activity, menuHost.activity.albumText.getText().toString(), menuHost.activity.artistText.getText().toString(), menuHost.activity.titleText.getText().toString());
                return true;
            case R.id.menu_options_full_player_set_as_ringtone:
                try {
                    if ((menuHost.activity.playerInfo == null || menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name()) == null)
                            && !PlaybackEngine.playerInfo.equals(""))
                        throw new Exception("Null mLastDataOfFile");
                    if(menuHost.activity.playerInfo == null)
                        return true;
                    String urlMusicFile = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                    try {
                        // The ringtone setter gets the media URL, the track title from the bundle
                        // and the request code defined on RingtoneSetter itself.
                        new app.ringtone.RingtoneSetter(menuHost.activity, null, urlMusicFile, app.ringtone.RingtoneSetter.requestCode, menuHost.activity.playerInfo.getString(BroadcastExtra.Title.name()));
                    } catch (Exception e) {
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                }
                catch (Exception e){
                    try {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", menuHost.activity.sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                    catch (Exception eFinal){
                        AppUtils.logError(true, eFinal, menuHost.activity
                        );
                    }
                }
                return true;
            case R.id.mmenu_options_full_player_open_album_from_file:
                try {
                    // A track ID starting with v marks a video entry; for videos the album ID gets
                    // the same v prefix and the media URL is used as the image source, while audio
                    // albums look up ALBUM_ART in MediaStore.
                    String nomeArquivoOriginal = menuHost.activity.playerInfo.getString(BroadcastExtra.IDMusic.name());

                    boolean isVideo = nomeArquivoOriginal != null && nomeArquivoOriginal.startsWith("v");

                    String nomeArquivo = menuHost.activity.playerInfo.getString(BroadcastExtra.AlbumID.name());

                    String uri = "";
                    try {
                        if (isVideo) {
                            uri = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                            nomeArquivo = "v" + nomeArquivo;
                        } else {
                            String[] projection = new String[]{
                                    MediaStore.Audio.Albums.ALBUM_ART,
                            };
                            String[] selectionArgs = new String[] {
                                    nomeArquivo
                            };
                            // The query selects the row whose _ID equals the album ID and reads
                            // ALBUM_ART from the first row; with no rows the uri stays empty, and
                            // the cursor is closed in both cases.
                            Cursor cursor = menuHost.activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media._ID + " = ?", selectionArgs, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                uri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                            }
                            if(cursor != null) cursor.close();
                        }

                        if (menuHost.activity.coverLoader == null) {
                            menuHost.activity.coverLoader = new ImageCacheLoader(menuHost.activity);
                        }
                        // findAlbumImagePath gets the album ID and the candidate path and returns
                        // the path to use; the cover loader is created lazily and kept on the
                        // activity for later calls.
                        uri = menuHost.activity.coverLoader.findAlbumImagePath(nomeArquivo, uri);
                    }
                    catch (Exception e){
                        // A failed lookup is logged with the uri found so far, and navigation
                        // still goes ahead with that value.
                        Crashlytics.setString("UrlFile", uri);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, menuHost.activity);
                    }

                    // getDimension returns pixels as a float, truncated to int for the WidthImage
                    // extra.
                    int dimenImagemGrid = (int) menuHost.activity.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);

                    Intent it = new Intent(menuHost.activity, tabMusicasAsActivity.class);
                    it.putExtra(ExtraKey.idAlbum.name(), nomeArquivo);
                    it.putExtra(ExtraKey.WidthImage.name(), dimenImagemGrid);
                    it.putExtra(ExtraKey.CaminhoImagem.name(), uri);
                    // Titles come from the on-screen album and artist views rather than the
                    // bundle, so they show whatever the player currently displays.
                    it.putExtra(ExtraKey.TituloPrincipalAlbum.name(), menuHost.activity.getString(R.string.AlbumName) + ": " + menuHost.activity.albumText.getText().toString());
                    it.putExtra(ExtraKey.TituloSecundarioAlbum.name(), menuHost.activity.artistText.getText().toString());
                    it.putExtra(ExtraKey.nomeClasseQChamou.name(), CallerScreen.fullplayer.name());
                    it.putExtra(ExtraKey.NomeAlbum.name(), menuHost.activity.albumText.getText().toString());

                    // The player is finished before the next screen starts, with a transition on
                    // Lollipop and later.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        menuHost.activity.finishAfterTransition();
                    else
                        menuHost.activity.finish();

                    // The static backPressed flag on FullScreenPlayerActivity is cleared on each
                    // navigation away through this menu.
                    FullScreenPlayerActivity.backPressed = false;

                    // NEW_TASK with CLEAR_TASK gives the album screen a fresh task, and
                    // TASK_ON_HOME places that task over home, so Back from it returns to the
                    // launcher rather than the player.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    menuHost.activity.startActivity(it);
                    // This interstitial runs after startActivity and, unlike the edit and lyrics
                    // items, does not check optionTwo.
                    if( menuHost.activity.adController != null)
                        menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                } catch (Exception e) {
                    AppUtils.logError(true, e, menuHost.activity);
                }
                return true;
            case R.id.menu_options_full_player_open_artist_from_file:
                try {
                    // Same video rule as the album item: a v-prefixed track ID prefixes the artist
                    // ID with v, and only then is the media URL passed to findArtImagePath; audio
                    // artists pass null and rely on the ID and artist name.
                    String nomeArquivoOriginal = menuHost.activity.playerInfo.getString(BroadcastExtra.IDMusic.name());

                    boolean isVideo = nomeArquivoOriginal != null && nomeArquivoOriginal.startsWith("v");

                    String nomeArquivo = menuHost.activity.playerInfo.getString(BroadcastExtra.ArtistID.name());

                    // Here the cover loader is created before the inner try, so a failure
                    // constructing it skips navigation and is only logged by the outer catch.
                    if (menuHost.activity.coverLoader == null) {
                        menuHost.activity.coverLoader = new ImageCacheLoader(menuHost.activity);
                    }

                    String uri = "";


                    try {
                        if (isVideo) {
                            nomeArquivo = "v" + nomeArquivo;
                            uri = menuHost.activity.coverLoader.findArtImagePath(nomeArquivo, menuHost.activity.artistText.getText().toString(), menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name()));
                        }

                        else uri = menuHost.activity.coverLoader.findArtImagePath(nomeArquivo, menuHost.activity.artistText.getText().toString(), (String) null);
                    } catch (Exception e) {
                        // An image lookup failure leaves uri empty and the artist screen still
                        // opens.
                        AppUtils.logError(true, e, menuHost.activity);
                    }

                    int dimenImagemGrid = (int) menuHost.activity.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);

                    Intent it = new Intent(menuHost.activity, tabAlbunsAsActivity.class);
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.TituloPrincipal.name(), menuHost.activity.getResources().getString(R.string.ArtistName) + ": " + menuHost.activity.artistText.getText().toString());
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.TituloSecundario.name(), "");
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.WidthImage.name(), dimenImagemGrid);
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name(), uri);
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.idArtista.name(), nomeArquivo);
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.NomeArtista.name(), menuHost.activity.artistText.getText().toString());
                    // The caller tag comes from tabAlbunsAsActivity's own CallerTab enum, not the
                    // CallerScreen enum used by the album and folder items.
                    it.putExtra(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name(), tabAlbunsAsActivity.CallerTab.fullplayer.name());

                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        menuHost.activity.finishAfterTransition();
                    else
                        menuHost.activity.finish();

                    FullScreenPlayerActivity.backPressed = false;

                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    menuHost.activity.startActivity(it);
                    if( menuHost.activity.adController != null)
                        menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                } catch (Exception e) {
                    AppUtils.logError(true, e, menuHost.activity);
                }
                return true;
            case R.id.menu_options_full_player_open_folder_from_file:
                try {
                    // The folder path and display name are derived from the media URL by
                    // PathUtils; a missing bundle throws here, and the item then only logs the
                    // error.
                    String musicFile = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                    String path = app.folders.PathUtils.getFolderPath(musicFile);
                    String folderName = app.folders.PathUtils.getFolderName(path);

                    if (menuHost.activity.coverLoader == null) {
                        menuHost.activity.coverLoader = new ImageCacheLoader(menuHost.activity);
                    }

                    // The folder image is resolved through the static findPlaylistImagePath, keyed
                    // by folder name and full path, with the shared database helper.
                    String uri = ImageCacheLoader.findPlaylistImagePath(menuHost.activity, folderName, path, MusicDatabaseHelper.getInstance(menuHost.activity));

                    int dimenImagemGrid = (int) menuHost.activity.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);

                    Intent it = new Intent(menuHost.activity, tabMusicasAsActivity.class);
                    // Folder navigation reuses the song-list screen with caller tag
                    // fullplayerForFolder, and passes the full folder path and display name
                    // instead of an album ID.
                    it.putExtra(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name(), CallerScreen.fullplayerForFolder.name());
                    it.putExtra(ExtraKey.TituloPrincipalAlbum.name(), menuHost.activity.getResources().getString(R.string.Folder) + ": " + folderName);
                    it.putExtra(ExtraKey.TituloSecundarioAlbum.name(), "");
                    it.putExtra(ExtraKey.CaminhoPastaMusicasCompleto.name(), path);
                    it.putExtra(ExtraKey.CaminhoPastaMusicasDisplay.name(), folderName);
                    it.putExtra(ExtraKey.WidthImage.name(), dimenImagemGrid);
                    it.putExtra(ExtraKey.CaminhoImagem.name(), uri);

                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        menuHost.activity.finishAfterTransition();
                    else
                        menuHost.activity.finish();

                    FullScreenPlayerActivity.backPressed = false;

                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    menuHost.activity.startActivity(it);
                    if( menuHost.activity.adController != null)
                        menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                } catch (Exception e) {
                    AppUtils.logError(true, e, menuHost.activity);
                }
                return true;
            case R.id.menu_options_full_player_file_lyric:
                // The lyrics dialog is labelled with the current title text, falling back to an
                // empty string if the view cannot be read.
                String artistAndAlbumName = "";
                try{
                    artistAndAlbumName = menuHost.activity.titleText.getText().toString();
                }
                catch(Exception e){
                    artistAndAlbumName = "";
                }
                // The optional interstitial runs before the URL guard, so it can show even when
                // the lyrics dialog then does not open.
                if( menuHost.activity.adController != null){
                    if(app.billing.RemoteConfig.optionTwo)
                        menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                }
                try {
                    if ((menuHost.activity.playerInfo == null || menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name()) == null)
                            && !PlaybackEngine.playerInfo.equals(""))
                        throw new Exception("Null mLastDataOfFile");
                    if(menuHost.activity.playerInfo == null)
                        return true;
                    String urlMusicFile = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                    try {
                        new LyricsDialog(menuHost.activity, urlMusicFile, artistAndAlbumName, menuHost.activity.adController);
                    } catch (Exception e) {
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                }
                catch (Exception e){
                    try {
                        Crashlytics.setString("UrlFile", "");
                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", menuHost.activity.sessionStartTime);
                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                    catch (Exception eFinal){
                        AppUtils.logError(true, eFinal, menuHost.activity
                        );
                    }
                }
                return true;
            case R.id.menu_options_full_player_change_image:
                // The image editor is created lazily, before editCoverImage, which is tagged with
                // its entry point "optionsbtn".
                if( menuHost.activity.imageEditor == null){
                    menuHost.activity.imageEditor = new SdCardFileManager();
                }
                menuHost.activity.editCoverImage("optionsbtn");
                return true;
            case R.id.menu_options_full_player_add_to_playlist:
                // The playlist dialog takes a list of track IDs, here holding only the current
                // track; if the ID cannot be read, Crashlytics records the state and no dialog
                // opens.
                ArrayList<String> list = new ArrayList<>();
                String idMusic;
                try {
                    idMusic = menuHost.activity.playerInfo.getString(BroadcastExtra.IDMusic.name());
                } catch (Exception e) {
                    Crashlytics.setString("IdMusic", "");
                    Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
                    AppUtils.logError(true, e, menuHost.activity);
                    return true;
                }
                list.add(idMusic);
                new PlaylistSelectDialog(menuHost.activity, list, null);
                return true;
            case R.id.menu_options_full_player_options:
                // Opening settings finishes the player, clears adsShown on the musicplayer utils
                // AppUtils rather than the imported global one, starts PrefActivity and then may
                // show an interstitial.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    menuHost.activity.finishAfterTransition();
                else
                    menuHost.activity.finish();
                com.lorverix.musicplayer.utils.AppUtils.adsShown = false;
                Intent it = new Intent(menuHost.activity, PrefActivity.class);
                menuHost.activity.startActivity(it);
                if( menuHost.activity.adController != null)
                    menuHost.activity.adController.showInterstitial( menuHost.activity.adConfig.getFullPlayerAdsInterval(), menuHost.activity, false);
                return true;
            case R.id.menu_options_full_player_delete_from_device:
                try {
                    if ((menuHost.activity.playerInfo == null || menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name()) == null)
                            && !PlaybackEngine.playerInfo.equals(""))
                        throw new Exception("Null mLastDataOfFile");
                    if(menuHost.activity.playerInfo == null)
                        return true;
                    String urlMusicFile = menuHost.activity.playerInfo.getString(BroadcastExtra.MediaURL.name());
                    try {
                        // DeleteFromDeviceCallback receives this listener to reach the activity;
                        // after the file is deleted it posts a delete-current-file event carrying
                        // the track ID on the EventBus.
                        new FileDeleter(menuHost.activity, menuHost.activity, urlMusicFile,
                                new DeleteFromDeviceCallback(this),
                                true, true);
                    } catch (Exception e) {
                        AppUtils.logError(true, e, menuHost.activity);
                    }
                }
				catch (Exception e){
					try {
						// Reporting here mirrors the catch of the edit item.
						Crashlytics.setString("UrlFile", "");
						Crashlytics.setLong("mDebugTimerForSessionEventFailed", menuHost.activity.sessionStartTime);
						Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);
						AppUtils.logError(true, e, menuHost.activity
						);
					}
					catch (Exception eFinal){
						AppUtils.logError(true, eFinal, menuHost.activity
						);
					}
				}
                return true;
            case R.id.menu_options_full_player_temporizador:
                // The countdown timer dialog needs only the activity.
                new CountdownTimerDialog(menuHost.activity);
                return true;
            default:
                // Unknown item IDs return false so the popup menu treats the click as unhandled.
                return false;
        }

    }
}

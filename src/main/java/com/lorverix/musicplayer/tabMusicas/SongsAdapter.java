/*
 * Turns MediaStore audio and video rows, or a stored playlist, into a RecyclerView list of songs
 * showing title, artist, duration and album art. It also drives selection, reordering, deletion
 * and queueing for those rows. The constructor picks one query path from whichever ids it receives
 * and copies each cursor row into a HashMap keyed by column name. It then sorts and optionally
 * reverses the result and stores it in at most one of three lists; fromPathQuery, playlistId and
 * tabType tell later methods which list to read. Video rows are told apart from audio rows by a
 * "v" prefix on their "_id". SongViewHolder shares this adapter state: selectedItems, keyed by
 * adapter position, drives each row's checkbox look, and actions pass through startAction, which
 * throttles repeated calls before running LoadSongsTask.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.folders.PathUtils;
import app.toast.Toaster;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.listPlaying.OnStartDragListener;
import com.lorverix.musicplayer.player.ItemTouchAdapter;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.FileDeleter;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayer.utils.TimeFormatter;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Also acts as the target of playlist drag moves through ItemTouchAdapter and supplies labels to
 * the fast scroller.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongViewHolder> implements ItemTouchAdapter,
        RecyclerViewFastScroller.BubbleSectionProvider {

    /**
     * Minimum gap in milliseconds between two accepted startAction calls; calls inside this gap
     * are dropped.
     */
    private static final long DOUBLE_CLICK_WINDOW_MS = 2000L;
    /**
     * Name prefix and suffix used by renameAndApplyImage for the files it writes to or removes
     * from the external files directory.
     */
    private static final String EXTERNAL_FILES_SUBDIR = "MST_HD_";
    private static final String EXTERNAL_FILES_SUFFIX = "MN";

    /**
     * Time of the last accepted startAction call, in System.currentTimeMillis units; starting at 0
     * lets the first call pass the throttle check.
     */
    public long lastActionTime;

    /**
     * Rows for every tab except folders, playlists and most played; each map uses column names
     * such as "title", "_id" and "_data" as keys.
     */
    ArrayList<HashMap<String, String>> items;
    /**
     * Rows for the folder tab, read whenever fromPathQuery is true.
     */
    ArrayList<HashMap<String, String>> pathItems;
    /**
     * Rows for the playlist and most-played tabs, kept in stored playlist order; this is the list
     * that drag moves and deleteFiles change.
     */
    ArrayList<HashMap<String, String>> playlistItems;

    /**
     * Set only by the folder query path; collectIds and onBindViewHolder check it before anything
     * else so they read pathItems.
     */
    boolean fromPathQuery = false;
    /**
     * Read by updateSelectionState to choose between checkbox icons and the options icon.
     */
    boolean selectionMode = false;
    /**
     * Tallies for one delete run: deleteSelected zeroes them, and showDeleteResult compares their
     * sum with the number of files selected.
     */
    int deletedCount = 0;
    int failedCount = 0;
    /**
     * Boxed count returned by getItemCount; each constructor path assigns it, and deleteFiles
     * keeps it equal to playlistItems.size().
     */
    Integer itemCount;
    /**
     * Thumbnail size in pixels, read from a dimension resource and passed to both the batch cache
     * and ImageLoader.
     */
    int imageSize;

    String albumId;
    String artistId;
    String genreId;
    String playlistId;
    String folderPath;
    String searchQuery;

    View footerView;
    View headerView;
    boolean hasMore = false;

    OnStartDragListener listPlaying;
    Context context;
    FragmentActivity fragment;
    TabMusicasFragment playerControls;
    MusicDatabaseHelper database;
    private AppSettings settings;

    /**
     * Holder that replaceImage applies a new picture to; while it is null, replaceImage only shows
     * an info toast.
     */
    SongViewHolder currentHolder;
    TabSource tabType;
    /**
     * One map per selected row with keys "ID_ADAPTER" (adapter position as a string), "ID_FILE"
     * and "URL_FILE"; toggleSelection adds and removes entries, and addToQueue reads "ID_FILE".
     */
    ArrayList<HashMap<String, String>> selectedItems = new ArrayList<>();
    ActionMode actionMode;

    /**
     * Scan-completion listener built with a reference to this adapter.
     */
    MediaScannerConnection.OnScanCompletedListener scanCompletedListener =
            new MediaScanCompletedListener(this);

    /**
     * Callback for the multi-select action bar; actionMode holds the running mode, and
     * deleteFiles, addToQueue and showDeleteResult finish it once their batch work ends.
     */
    ActionMode.Callback actionModeCallback = new MultiSelectActionCallback(this);

    /**
     * Runs all queries synchronously, so the list is complete when construction returns. The order
     * of precedence is: genreId first; without it, a folderPath selects the folder tab; without a
     * folder, artistId, then playlistId or most played, then albumId alone, then all songs or new
     * files. Any exception leaves itemCount at 0 and is logged rather than thrown. Boolean
     * arguments are unboxed where they are tested, so a null that reaches such a test also ends in
     * that catch.
     */
    public SongsAdapter(Context context, FragmentActivity fragment, String idAlbum, String idArtista, String pathFolder, String idGenero, String idPlaylist, Boolean isCallFromNewFiles, Boolean isCallMostPlayed, String searchQuery, OnStartDragListener listPlaying, RecyclerView recyclerViewSongs, TabMusicasFragment music) {
        Cursor cursorMusic = null;
        Cursor cursorVideo = null;
        try {
            AppUtils.setScreenName("Music Frag");
            this.playerControls = music;
            this.fragment = fragment;
            this.albumId = idAlbum;
            this.artistId = idArtista;
            this.genreId = idGenero;
            this.playlistId = idPlaylist;
            this.folderPath = pathFolder;
            this.context = context;
            this.searchQuery = searchQuery;
            this.database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());

            this.listPlaying = listPlaying;

            this.settings = AppSettings.getInstance(this.context);
            this.imageSize = (int) this.context.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);

            // This setting is concatenated straight into every selection as "duration > value", so
            // it must be a numeric string for the SQL to parse.
            String minSecMusic = this.settings.getMinSecsMusic(this.context);
            // The video projection lacks artist_id, album_id, track and year, which is why the
            // video loops below fill those keys from other columns or from date_added.
            String[] projectionSound = new String[]{"title", "artist", "artist_id", "duration", "album_id", "album", "_data", "_id", "_display_name", "track", "date_added", "year"};
            String[] projectionVideo = new String[]{"title", "artist", "duration", "_data", "_id", "_display_name", "album", "date_added"};
            // Sets only the raw query order; the lists are re-sorted after loading, and since
            // Collections.sort is stable this order decides ties.
            String sortOrderSound = "_display_name ASC";
            if (this.genreId != null) {
                // A failed genre query leaves the list empty without reporting
                try {
                    // A "v"-prefixed genre id selects videos by album name: albumId must also
                    // carry the "v", which substring(1) strips, and COALESCE lets videos with a
                    // null album match an empty name.
                    if (this.genreId.startsWith("v")) {
                        this.tabType = TabSource.TabAlbunsFromGeneros;
                        String selection = "duration > " + minSecMusic + " and COALESCE(album,'') = ? "
                                + AppUtils.buildExcludeFilter(context, true);

                        String[] selectionArgs = new String[]{
                                String.valueOf(this.albumId.substring(1, this.albumId.length()))
                        };

                        // With video files hidden no query runs and cursorVideo stays null, which
                        // the empty-result check below treats like an empty cursor.
                        if (this.settings.isShowVideoFiles()) {
                            cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                    selection, selectionArgs, sortOrderSound);
                        }
                    } else {
                        // Audio genre path: rows come from the genre's members and are narrowed to
                        // albumId; Long.parseLong throws on a non-numeric genre id.
                        this.tabType = TabSource.TabAlbunsFromGeneros;
                        String selection = "is_music AND duration > " + minSecMusic + " and album_id = ? "
                                + AppUtils.buildExcludeFilter(context, false);

                        String[] selectionArgs = new String[]{
                                String.valueOf(this.albumId)
                        };

                        cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(this.genreId)), projectionSound, selection, selectionArgs, sortOrderSound);
                    }
                } catch (Exception ex) {
                    // A failure here returns before the empty-result check, so nothing is reported
                    // and the tab is simply empty.
                    this.itemCount = 0;
                    return;
                }
            } else {
                // Without a folder, the artist branch wins over the playlist branch, which wins
                // over the album and all-songs branch.
                if (this.folderPath == null) {
                    if (this.artistId != null) {
                        this.tabType = TabSource.TabAlbunsFromArtist;
                        // Same "v" convention as the genre path: albumId and artistId both carry
                        // the prefix and are compared with video album and artist text, with null
                        // columns treated as empty strings.
                        if (this.artistId.startsWith("v")) {
                            String selection = "duration > " + minSecMusic + " and COALESCE(album,'') = ? and COALESCE(artist,'') = ?"
                                    + AppUtils.buildExcludeFilter(context, true);

                            String[] selectionArgs = new String[]{
                                    String.valueOf(this.albumId.substring(1, this.albumId.length())),
                                    String.valueOf(artistId.substring(1, artistId.length()))
                            };

                            if (this.settings.isShowVideoFiles()) {
                                cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                        selection, selectionArgs, sortOrderSound);
                            }
                        } else {
                            // Both ids are bound as selection arguments here rather than
                            // concatenated into the SQL.
                            String selection = "is_music AND duration > " + minSecMusic + " and album_id = ? and artist_id = ?"
                                    + AppUtils.buildExcludeFilter(context, false);

                            String[] selectionArgs = new String[]{
                                    String.valueOf(this.albumId),
                                    String.valueOf(artistId)
                            };

                            cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                                    selection, selectionArgs, sortOrderSound);
                        }
                    } else if (this.playlistId != null || isCallMostPlayed) {
                        // Ids in stored playlist order; audio ids are plain and video ids keep
                        // their "v".
                        ArrayList<String> playlistIds;

                        if (isCallMostPlayed) {
                            this.tabType = TabSource.tabMostPlayed;
                            playlistIds = this.database.getMostPlayedPlaylist();
                        } else {
                            this.tabType = TabSource.TabPlaylist;
                            playlistIds = this.database.getPlaylist(Integer.parseInt(this.playlistId), false);
                        }

                        // A null id list gives an empty tab at once; an empty list carries on and
                        // ends with itemCount 0.
                        if (playlistIds == null) {
                            this.itemCount = 0;
                            return;
                        }

                        ArrayList<String> playlistSoundIds = new ArrayList<>();
                        ArrayList<String> playlistVideoIds = new ArrayList<>();

                        // Video ids carry a leading "v"
                        int index = 0;
                        // Example: ["12","v7","30"] becomes sound ids ["12","30"] and video ids
                        // ["7"].
                        while (index < playlistIds.size()) {
                            String itemId = (String) playlistIds.get(index);
                            if (itemId.startsWith("v")) {
                                playlistVideoIds.add(itemId.substring(1, itemId.length()));
                            } else {
                                playlistSoundIds.add(itemId);
                            }
                            index++;
                        }

                        this.playlistItems = new ArrayList<>();

                        // The ids are joined into the IN clause as raw text, unquoted; sound ids
                        // "12" and "30" give "_id in (12,30)".
                        String selectionIds = "is_music AND duration > " + minSecMusic
                                + " AND _id in (" + TextUtils.join(",", playlistSoundIds) + ")";

                        // No sort order is given: the IN query returns rows in provider order, and
                        // the nested loop below restores playlist order.
                        Cursor cursorAll = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                                selectionIds, null, null);

                        Cursor cursorVideoAll = null;

                        String selectionVideo = "duration > " + minSecMusic + " AND _id in (" + TextUtils.join(",", playlistVideoIds) + ")";

                        if (this.settings.isShowVideoFiles()) {
                            cursorVideoAll = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    projectionVideo, selectionVideo, null, null);
                        }

                        // For each playlist id in order, the loop scans the audio cursor and then
                        // the video cursor for a matching row, appends it and stops at the first
                        // match. An id with no row, such as a file now under the minimum duration,
                        // drops out. An id listed twice in the playlist appears twice. The work
                        // grows with playlist length times cursor size.
                        index = 0;
                        while (index <= playlistIds.size() - 1) {
                            if (cursorAll != null) {
                                for (int rowIndex = 0; rowIndex <= cursorAll.getCount() - 1; rowIndex++) {
                                    cursorAll.moveToPosition(rowIndex);

                                    if (((String) playlistIds.get(index)).equals(cursorAll.getString(cursorAll.getColumnIndex("_id")))) {
                                        HashMap<String, String> playlistRow = new HashMap<>();

                                        playlistRow.put("title", AppUtils.getTitleOrUnknown(cursorAll.getString(cursorAll.getColumnIndex("title")), this.context));
                                        playlistRow.put("artist", AppUtils.getArtistOrUnknown(cursorAll.getString(cursorAll.getColumnIndex("artist")), this.context));
                                        playlistRow.put("duration", cursorAll.getString(cursorAll.getColumnIndex("duration")));
                                        playlistRow.put("_id", cursorAll.getString(cursorAll.getColumnIndex("_id")));
                                        playlistRow.put("_data", cursorAll.getString(cursorAll.getColumnIndex("_data")));
                                        playlistRow.put("album", AppUtils.getAlbumOrUnknown(cursorAll.getString(cursorAll.getColumnIndex("album")), this.context));
                                        playlistRow.put("album_id", cursorAll.getString(cursorAll.getColumnIndex("album_id")));
                                        playlistRow.put("artist_id", cursorAll.getString(cursorAll.getColumnIndex("artist_id")));

                                        this.playlistItems.add(playlistRow);
                                        break;
                                    }
                                }
                            }

                            if (cursorVideoAll != null) {
                                for (int rowIndex = 0; rowIndex <= cursorVideoAll.getCount() - 1; rowIndex++) {
                                    cursorVideoAll.moveToPosition(rowIndex);

                                    // The "v" is added back both when comparing and when storing,
                                    // so playlistItems ids keep the same form as the stored ids
                                    // that updatePlaylistOrder writes back.
                                    if (((String) playlistIds.get(index)).equals("v" + cursorVideoAll.getString(cursorVideoAll.getColumnIndex("_id")))) {
                                        HashMap<String, String> playlistRow = new HashMap<>();

                                        playlistRow.put("title", AppUtils.getTitleOrUnknown(cursorVideoAll.getString(cursorVideoAll.getColumnIndex("title")), this.context));
                                        playlistRow.put("artist", AppUtils.getArtistOrUnknown(cursorVideoAll.getString(cursorVideoAll.getColumnIndex("artist")), this.context));
                                        playlistRow.put("duration", cursorVideoAll.getString(cursorVideoAll.getColumnIndex("duration")));
                                        playlistRow.put("_id", "v" + cursorVideoAll.getString(cursorVideoAll.getColumnIndex("_id")));
                                        playlistRow.put("_data", cursorVideoAll.getString(cursorVideoAll.getColumnIndex("_data")));
                                        playlistRow.put("album", AppUtils.getAlbumOrUnknown(cursorVideoAll.getString(cursorVideoAll.getColumnIndex("album")), this.context));
                                        // Video rows have no album_id or artist_id column, so
                                        // these keys hold the album and artist text instead.
                                        playlistRow.put("album_id", cursorVideoAll.getString(cursorVideoAll.getColumnIndex("album")));
                                        playlistRow.put("artist_id", cursorVideoAll.getString(cursorVideoAll.getColumnIndex("artist")));

                                        this.playlistItems.add(playlistRow);
                                        break;
                                    }
                                }
                            }

                            index++;
                        }

                        // These cursors must be closed here because this branch returns before the
                        // shared cleanup at the end of the constructor.
                        if (cursorAll != null) {
                            cursorAll.close();
                        }

                        if (cursorVideoAll != null) {
                            cursorVideoAll.close();
                        }

                        // Only a user playlist gets the list-level touch listener, not most
                        // played; onBindViewHolder likewise wires the drag handle only when
                        // playlistId is set.
                        if (this.tabType.equals(TabSource.TabPlaylist)) {
                            View.OnTouchListener listener = new TouchReleaseListener(this);

                            recyclerViewSongs.setOnTouchListener(listener);
                        }

                        // Playlist tabs skip the empty check, sorting and reversing, so rows stay
                        // in stored playlist order.
                        this.itemCount = this.playlistItems.size();
                        return;
                    } else {
                        // By this point artistId, genreId and playlistId are null and most played
                        // is false, so in practice only albumId == null selects the all-songs or
                        // new-files path.
                        if (this.albumId == null || (this.artistId != null || this.genreId != null || this.playlistId != null || isCallMostPlayed)) {
                            if (isCallFromNewFiles) {
                                this.tabType = TabSource.tabNewsFiles;

                                String selection = "is_music AND duration > " + minSecMusic + AppUtils.buildExcludeFilter(context, false);

                                // The sort string carries "limit 30", so the audio and video
                                // queries each return at most 30 of the newest rows, up to 60 in
                                // total before sorting.
                                cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                                        selection, null, "date_added DESC limit 30");
                                String selectionVideo = "duration > " + minSecMusic + AppUtils.buildExcludeFilter(context, true);

                                if (this.settings.isShowVideoFiles()) {
                                    cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                            selectionVideo, null, "date_added DESC limit 30");
                                }
                            } else {
                                this.tabType = TabSource.tabMusicasNormal;

                                String selection = "is_music AND duration > " + minSecMusic + AppUtils.buildExcludeFilter(context, false);

                                cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                                        selection, null, sortOrderSound);
                                String selectionVideo = "duration > " + minSecMusic + AppUtils.buildExcludeFilter(context, true);

                                if (this.settings.isShowVideoFiles()) {
                                    cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                            selectionVideo, null, sortOrderSound);
                                }
                            }
                        } else {
                            // Album tab; a "v"-prefixed album id means a video album matched by
                            // album name.
                            this.tabType = TabSource.TabAlbunsNormal;
                            if (this.albumId.startsWith("v")) {
                                String selectionVideo = "duration > " + minSecMusic + " and COALESCE(album,'') = ?"
                                        + AppUtils.buildExcludeFilter(context, true);

                                String[] selectionVideoArgs = new String[]{
                                        String.valueOf(this.albumId.substring(1, this.albumId.length()))
                                };

                                if (this.settings.isShowVideoFiles()) {
                                    cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                            selectionVideo, selectionVideoArgs, sortOrderSound);
                                }
                            } else {
                                String selectionSong = "is_music AND duration > " + minSecMusic + " and album_id = ?"
                                        + AppUtils.buildExcludeFilter(context, false);

                                String[] selectionSongArgs = new String[]{
                                        String.valueOf(this.albumId)
                                };

                                cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                                        selectionSong, selectionSongArgs, sortOrderSound);
                            }
                        }
                    }
                } else {
                    this.tabType = TabSource.TabPastas;
                    // LIKE with folderPath + "%" also matches files in subfolders and in sibling
                    // folders whose names start with the same text, and any "%" or "_" in the path
                    // acts as a wildcard; the loops further down keep only rows whose
                    // PathUtils.getFolderPath value equals folderPath.
                    String selectionAudio = "is_music AND duration > " + minSecMusic + " and " + "_data" + " like ?" + AppUtils.buildExcludeFilter(context, false);

                    String[] selectionAudioArgs = new String[]{
                            String.valueOf(this.folderPath) + "%"
                    };

                    cursorMusic = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSound,
                            selectionAudio, selectionAudioArgs, sortOrderSound);
                    // Marks the folder path so that collectIds and onBindViewHolder read
                    // pathItems.
                    this.fromPathQuery = true;

                    String selectionVideo = "duration > " + minSecMusic + " and _data like ?"
                            + AppUtils.buildExcludeFilter(context, true);

                    String[] selectionVideoArgs = new String[]{
                            String.valueOf(this.folderPath) + "%"
                    };

                    if (this.settings.isShowVideoFiles()) {
                        cursorVideo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo,
                                selectionVideo, selectionVideoArgs, sortOrderSound);
                    }
                }
            }

            // An empty result closes whatever cursors exist and ends with zero items. The crash
            // report is sent only when video files are enabled and both queries returned null, not
            // when they merely returned no rows; with videos hidden, a null video cursor is
            // expected.
            if ((cursorMusic == null || cursorMusic.getCount() == 0)
                    && (cursorVideo == null || cursorVideo.getCount() == 0)) {
                if (cursorMusic != null) {
                    cursorMusic.close();
                }

                if (cursorVideo != null) {
                    cursorVideo.close();
                }

                if (this.settings.isShowVideoFiles() && cursorMusic == null && cursorVideo == null) {
                    Crashlytics.setBool("CursorMusicasNull", cursorMusic == null);
                    Crashlytics.setBool("CursorVideosNull", cursorVideo == null);

                    try {
                        Crashlytics.setString("Tipo", " mIdAlbum = " + albumId + " mIdArtista =" + artistId + " mIdGenero = " + genreId + " mIdPlaylist =" + playlistId + " isCallFromNewFiles =" + isCallFromNewFiles);
                    } catch (Exception ignored) {
                    }

                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Cursor Musics"), context);
                }

                this.itemCount = 0;
                return;
            }

            int videoRowIndex;
            // Folder results go into pathItems; every other tab that reaches this point fills
            // items.
            if (this.folderPath != null) {
                this.pathItems = new ArrayList<>();

                if (cursorMusic != null) {
                    for (int rowIndex = 0; rowIndex <= cursorMusic.getCount() - 1; rowIndex++) {
                        cursorMusic.moveToPosition(rowIndex);

                        String itemFolderPath = PathUtils.getFolderPath(cursorMusic.getString(cursorMusic.getColumnIndex("_data")));

                        // The exact folder comparison drops rows that the LIKE pattern matched in
                        // subfolders or sibling folders.
                        if (itemFolderPath.equals(this.folderPath)) {
                            HashMap<String, String> pathRow = new HashMap<>();

                            pathRow.put("_display_name", AppUtils.getTitleOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("_display_name")), this.context));
                            pathRow.put("title", AppUtils.getTitleOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("title")), this.context));
                            pathRow.put("track", cursorMusic.getString(cursorMusic.getColumnIndex("track")));
                            pathRow.put("artist", AppUtils.getArtistOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("artist")), this.context));
                            pathRow.put("album", AppUtils.getAlbumOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("album")), this.context));
                            pathRow.put("album_id", cursorMusic.getString(cursorMusic.getColumnIndex("album_id")));
                            pathRow.put("duration", cursorMusic.getString(cursorMusic.getColumnIndex("duration")));
                            pathRow.put("date_added", cursorMusic.getString(cursorMusic.getColumnIndex("date_added")));
                            pathRow.put("_id", cursorMusic.getString(cursorMusic.getColumnIndex("_id")));
                            pathRow.put("_data", cursorMusic.getString(cursorMusic.getColumnIndex("_data")));
                            pathRow.put("year", cursorMusic.getString(cursorMusic.getColumnIndex("year")));

                            this.pathItems.add(pathRow);
                        }
                    }
                }

                if (cursorVideo != null) {
                    for (videoRowIndex = 0; videoRowIndex <= cursorVideo.getCount() - 1; videoRowIndex++) {
                        cursorVideo.moveToPosition(videoRowIndex);

                        String itemFolderPath = PathUtils.getFolderPath(cursorVideo.getString(cursorVideo.getColumnIndex("_data")));

                        if (itemFolderPath.equals(this.folderPath)) {
                            HashMap<String, String> pathRow = new HashMap<>();

                            pathRow.put("_display_name", AppUtils.getTitleOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("_display_name")), this.context));
                            pathRow.put("title", AppUtils.getTitleOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("title")), this.context));
                            // Video rows have no track column, so "track" takes the title text.
                            pathRow.put("track", cursorVideo.getString(cursorVideo.getColumnIndex("title")));
                            pathRow.put("artist", AppUtils.getArtistOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("artist")), this.context));
                            pathRow.put("album", AppUtils.getAlbumOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("album")), this.context));
                            pathRow.put("album_id", cursorVideo.getString(cursorVideo.getColumnIndex("album")));
                            pathRow.put("duration", cursorVideo.getString(cursorVideo.getColumnIndex("duration")));
                            pathRow.put("date_added", cursorVideo.getString(cursorVideo.getColumnIndex("date_added")));
                            pathRow.put("_id", "v" + cursorVideo.getString(cursorVideo.getColumnIndex("_id")));
                            pathRow.put("_data", cursorVideo.getString(cursorVideo.getColumnIndex("_data")));

                            // date_added holds seconds, so it is multiplied by 1000 to give the
                            // milliseconds Date expects before the four-digit year is formatted;
                            // for example, 1000 seconds becomes 1,000,000 ms. A null value stores
                            // the fixed fallback year, and so does a parse failure, which is also
                            // logged.
                            try {
                                String dateAdded = cursorVideo.getString(cursorVideo.getColumnIndex("date_added"));
                                if (dateAdded != null) {
                                    pathRow.put("year", DateFormat.format("yyyy", new Date(Long.valueOf(dateAdded).longValue() * 1000)).toString());
                                } else {
                                    pathRow.put("year", "2000");
                                }
                            } catch (Exception ex) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, context);
                                pathRow.put("year", "2000");
                            }

                            this.pathItems.add(pathRow);
                        }
                    }
                }

                this.itemCount = this.pathItems.size();
            } else {
                HashMap<String, String> pathRow;

                this.items = new ArrayList<>();

                if (cursorMusic != null) {
                    for (int rowIndex = 0; rowIndex <= cursorMusic.getCount() - 1; rowIndex++) {
                        cursorMusic.moveToPosition(rowIndex);

                        pathRow = new HashMap<>();

                        pathRow.put("_display_name", AppUtils.getTitleOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("_display_name")), this.context));
                        pathRow.put("title", AppUtils.getTitleOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("title")), this.context));
                        pathRow.put("track", cursorMusic.getString(cursorMusic.getColumnIndex("track")));
                        pathRow.put("artist", AppUtils.getArtistOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("artist")), this.context));
                        pathRow.put("duration", cursorMusic.getString(cursorMusic.getColumnIndex("duration")));
                        pathRow.put("_id", cursorMusic.getString(cursorMusic.getColumnIndex("_id")));
                        pathRow.put("_data", cursorMusic.getString(cursorMusic.getColumnIndex("_data")));
                        pathRow.put("album", AppUtils.getAlbumOrUnknown(cursorMusic.getString(cursorMusic.getColumnIndex("album")), this.context));
                        pathRow.put("date_added", cursorMusic.getString(cursorMusic.getColumnIndex("date_added")));
                        pathRow.put("year", cursorMusic.getString(cursorMusic.getColumnIndex("year")));
                        pathRow.put("album_id", cursorMusic.getString(cursorMusic.getColumnIndex("album_id")));

                        // artist_id is copied only for the all-songs and new-files tabs, the only
                        // non-playlist tabs whose bind step passes artist data to the holder.
                        if (this.tabType.equals(TabSource.tabMusicasNormal) || this.tabType.equals(TabSource.tabNewsFiles)) {
                            pathRow.put("artist_id", cursorMusic.getString(cursorMusic.getColumnIndex("artist_id")));
                        }

                        this.items.add(pathRow);
                    }
                }

                if (cursorVideo != null) {
                    for (videoRowIndex = 0; videoRowIndex <= cursorVideo.getCount() - 1; videoRowIndex++) {
                        cursorVideo.moveToPosition(videoRowIndex);

                        pathRow = new HashMap<>();

                        pathRow.put("_display_name", AppUtils.getTitleOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("_display_name")), this.context));
                        pathRow.put("title", AppUtils.getTitleOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("title")), this.context));
                        pathRow.put("track", cursorVideo.getString(cursorVideo.getColumnIndex("title")));
                        pathRow.put("artist", AppUtils.getArtistOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("artist")), this.context));
                        pathRow.put("duration", cursorVideo.getString(cursorVideo.getColumnIndex("duration")));
                        pathRow.put("_id", "v" + cursorVideo.getString(cursorVideo.getColumnIndex("_id")));
                        pathRow.put("_data", cursorVideo.getString(cursorVideo.getColumnIndex("_data")));
                        pathRow.put("album", AppUtils.getAlbumOrUnknown(cursorVideo.getString(cursorVideo.getColumnIndex("album")), this.context));
                        pathRow.put("date_added", cursorVideo.getString(cursorVideo.getColumnIndex("date_added")));
                        pathRow.put("album_id", cursorVideo.getString(cursorVideo.getColumnIndex("album")));

                        try {
                            String dateAdded = cursorVideo.getString(cursorVideo.getColumnIndex("date_added"));
                            if (dateAdded != null) {
                                pathRow.put("year", DateFormat.format("yyyy", new Date(Long.valueOf(dateAdded).longValue() * 1000)).toString());
                            } else {
                                pathRow.put("year", "2000");
                            }
                        } catch (Exception ex) {
                            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
                            pathRow.put("year", "2000");
                        }

                        if (this.tabType.equals(TabSource.tabMusicasNormal)
                                || this.tabType.equals(TabSource.tabNewsFiles)) {
                            // For videos, the artist text stands in for an artist id.
                            pathRow.put("artist_id", cursorVideo.getString(cursorVideo.getColumnIndex("artist")));
                        }

                        this.items.add(pathRow);
                    }
                }

                this.itemCount = this.items.size();
            }

            // Each tab passes its own fixed number to AppUtils.getSortColumn, which reads the
            // chosen sort from the database; tabs not listed here pass 0. A failure anywhere in
            // this block is logged, and the list is shown in its loaded order.
            try {
                int sortColumn = 0;
                if (this.tabType.equals(TabSource.tabMusicasNormal)) {
                    sortColumn = 1;
                } else if (this.tabType.equals(TabSource.tabNewsFiles)) {
                    sortColumn = 7;
                } else if (this.tabType.equals(TabSource.TabAlbunsNormal)) {
                    sortColumn = 20;
                } else if (this.tabType.equals(TabSource.TabAlbunsFromArtist)) {
                    sortColumn = 21;
                } else if (this.tabType.equals(TabSource.TabPastas)) {
                    sortColumn = 22;
                } else if (this.tabType.equals(TabSource.TabAlbunsFromGeneros)) {
                    sortColumn = 23;
                }

                // Sorting happens in place on whichever list this tab filled, with the same false
                // flag passed to MetadataComparator for every tab.
                if (this.folderPath != null) {
                    Collections.sort(this.pathItems, new MetadataComparator(AppUtils.getSortColumn(this.database, sortColumn), false));
                } else {
                    Collections.sort(this.items, new MetadataComparator(AppUtils.getSortColumn(this.database, sortColumn), false));
                }

                // Boolean.valueOf(String) is true only for "true", ignoring case, so a missing
                // parameter (null) means no reversal. The new-files tab is always reversed,
                // whatever the settings, after being sorted like the others.
                boolean needsInverseSongs =
                        (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForMusics)) && this.tabType.equals(TabSource.tabMusicasNormal))
                                || (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbuns)) && this.tabType.equals(TabSource.TabAlbunsNormal))
                                || (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbunsFromArtist)) && this.tabType.equals(TabSource.TabAlbunsFromArtist))
                                || (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFolder)) && this.tabType.equals(TabSource.TabPastas))
                                || (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForMusicFromAlbunsFromGenre)) && this.tabType.equals(TabSource.TabAlbunsFromGeneros))
                                || this.tabType.equals(TabSource.tabNewsFiles);

                if (needsInverseSongs) {
                    if (this.folderPath != null) {
                        this.pathItems = AppUtils.reverseList(this.pathItems);
                    } else {
                        this.items = AppUtils.reverseList(this.items);
                    }
                }
            } catch (Exception ex) {
                // The query ids are attached to the report so a sort failure can be traced to the
                // tab that caused it.
                try {
                    Crashlytics.setString("Tipo", " mIdAlbum = " + albumId + " mIdArtista =" + artistId + " mIdGenero = " + genreId + " mIdPlaylist =" + playlistId + " isCallFromNewFiles =" + isCallFromNewFiles);
                } catch (Exception ignoredMetadataDump) {
                }
                com.lorverix.global.utils.AppUtils.logError(true, ex, context);
            }

            // The lists hold only copied strings, so the cursors can be closed once copying and
            // sorting are done.
            if (cursorMusic != null && !cursorMusic.isClosed()) {
                cursorMusic.close();
            }

            if (cursorVideo != null && !cursorVideo.isClosed()) {
                cursorVideo.close();
            }

        } catch (Exception ex) {
            // Any exception from the queries or the copying leaves an empty list and is logged
            // rather than passed to the caller.
            this.itemCount = 0;
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
        }
    }

    /**
     * Unboxes itemCount, which each constructor path assigns.
     */
    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * Inflates with a null parent, so the layout root's layout parameters are not resolved against
     * the RecyclerView. If LayoutInflater throws, View.inflate is tried; a second failure is
     * logged and returns null, which onBindViewHolder guards against.
     */
    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_musicas, null);
        } catch (Exception ex1) {
            try {
                view = View.inflate(this.context, R.layout.fragment_tab_musicas, null);
            } catch (Exception ex2) {
                com.lorverix.global.utils.AppUtils.logError(true, ex2, this.context);
                return null;
            }
        }
        return new SongViewHolder(view);
    }

    /**
     * Returns the ids of the current tab's rows in display order. It picks the list with the same
     * precedence as onBindViewHolder: folder rows first, then items for non-playlist tabs,
     * otherwise playlistItems. Null ids are skipped, "v" video ids are left out while video files
     * are hidden, and null is returned if the chosen list was never built. Example: ["12","v7"]
     * with videos hidden gives ["12"].
     */
    final ArrayList<String> collectIds() {
        ArrayList<String> ids = null;

        // Read once so every row in this call sees the same setting.
        Boolean isShowVideo = this.settings.isShowVideoFiles();

        int index = 0;

        if (this.fromPathQuery) {
            if (this.pathItems == null) {
                return null;
            }

            ids = new ArrayList<>();

            while (index <= this.pathItems.size() - 1) {
                String id = (String) ((HashMap) this.pathItems.get(index)).get("_id");

                // Keeps audio ids in every case and video ids only while the video setting is on;
                // the inner startsWith test repeats what the first clause already ruled out.
                if (id != null
                        && (!id.startsWith("v")
                        || (id.startsWith("v") && isShowVideo.booleanValue()))) {
                    ids.add(id);
                }

                index++;
            }
        } else if (this.playlistId == null && !this.tabType.equals(TabSource.tabMostPlayed)) {
            if (this.items == null) {
                return null;
            }

            ids = new ArrayList<>();

            while (index <= this.items.size() - 1) {
                String id = (String) ((HashMap) this.items.get(index)).get("_id");

                if (id != null
                        && (!id.startsWith("v")
                        || (id.startsWith("v") && isShowVideo.booleanValue()))) {
                    ids.add(id);
                }

                index++;
            }
        } else {
            if (this.playlistItems == null) {
                return null;
            }

            ids = new ArrayList<>();

            while (index <= this.playlistItems.size() - 1) {
                String id = (String) ((HashMap) this.playlistItems.get(index)).get("_id");

                if (id != null
                        && (!id.startsWith("v")
                        || (id.startsWith("v") && isShowVideo.booleanValue()))) {
                    ids.add(id);
                }

                index++;
            }
        }

        return ids;
    }

    /**
     * Runs an action for the whole list with no item id and position 0, under the same throttle as
     * item actions.
     */
    public void runAction(PlayAction action) {
        startAction(action, null, 0);
    }

    /**
     * Reads row i from the list chosen by fromPathQuery, then by playlistId and tabType, and fills
     * the title, artist and duration views. For the four song-list tabs it also copies artist and
     * album data into the holder, and it hands the art request to the fragment's batch cache.
     * Position i must be in range of the chosen list, which holds while itemCount equals that
     * list's size.
     */
    @Override
    public void onBindViewHolder(final SongViewHolder holder, int i) {
        AppUtils.setScreenName("Music Frag, Last Pos-Tot" + i + "-" + this.itemCount);
        String nomeMusica, nomeArtista, duracao, idConteudo, caminhoMusica;
        String imageID = null;

        // onCreateViewHolder returns null when inflation fails, hence this guard.
        if (holder == null) {
            return;
        }

        if (this.fromPathQuery) {

            HashMap<String, String> mapMusica = this.pathItems.get(i);

            nomeMusica = (String) mapMusica.get("title");
            nomeArtista = (String) mapMusica.get("artist");
            duracao = (String) mapMusica.get("duration");
            idConteudo = (String) mapMusica.get("_id");
            caminhoMusica = (String) mapMusica.get("_data");
            imageID = (String) mapMusica.get("album_id");

        } else {

            // For playlist and most-played rows, only a real playlist shows the drag handle and
            // gets a press listener on it; imageID is cleared here and set from the playlist row
            // in the block below.
            if (this.playlistId != null || this.tabType.equals(TabSource.tabMostPlayed)) {

                HashMap<String, String> mapMusica = this.playlistItems.get(i);

                nomeMusica = (String) mapMusica.get("title");
                nomeArtista = (String) mapMusica.get("artist");
                duracao = (String) mapMusica.get("duration");
                idConteudo = (String) mapMusica.get("_id");
                caminhoMusica = (String) mapMusica.get("_data");

                if (this.playlistId != null) {
                    holder.getReorderIcon().setVisibility(View.VISIBLE);

                    View.OnTouchListener listener = new TouchPressListener(this, holder);

                    holder.getReorderIcon().setOnTouchListener(listener);
                }
                imageID = null;
            } else {
                nomeMusica = (String) ((HashMap) this.items.get(i)).get("title");
                nomeArtista = (String) ((HashMap) this.items.get(i)).get("artist");
                duracao = (String) ((HashMap) this.items.get(i)).get("duration");
                idConteudo = (String) ((HashMap) this.items.get(i)).get("_id");
                caminhoMusica = (String) ((HashMap) this.items.get(i)).get("_data");
            }
        }


        // The holder fields set here are what editMetadata reads; for folder, album, artist-album
        // and genre tabs they are never set, so getAlbumName and getArtistId return null there.
        if (this.tabType.equals(TabSource.tabNewsFiles)
                || this.tabType.equals(TabSource.tabMusicasNormal)
                || this.tabType.equals(TabSource.TabPlaylist)
                || this.tabType.equals(TabSource.tabMostPlayed)) {

            if (this.tabType.equals(TabSource.TabPlaylist) || this.tabType.equals(TabSource.tabMostPlayed)) {
                holder.setArtistId(this.playlistItems.get(i).get("artist_id"));
                holder.setArtistName(this.playlistItems.get(i).get("artist"));
                holder.setAlbumArt(this.playlistItems.get(i).get("album_id"));
                holder.setAlbumName(this.playlistItems.get(i).get("album"));
                imageID = this.playlistItems.get(i).get("album_id");
            } else {
                holder.setArtistId(this.items.get(i).get("artist_id"));
                holder.setArtistName(this.items.get(i).get("artist"));
                holder.setAlbumArt(this.items.get(i).get("album_id"));
                holder.setAlbumName(this.items.get(i).get("album"));
                imageID = (String) ((HashMap) this.items.get(i)).get("album_id");
            }

        } else if (!this.fromPathQuery) {
            // Album, artist-album and genre tabs need only the album id for the art; folder rows
            // already took theirs above.
            imageID = (String) ((HashMap) this.items.get(i)).get("album_id");
        }


        holder.setFilePath(caminhoMusica);


        holder.getTitleView().setText(nomeMusica);
        // The row id is kept as the title view's tag.
        holder.getTitleView().setTag(idConteudo);
        holder.getTitleView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
        holder.getTitleView().setAlpha(AppUtils.scale);
        com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getTitleView(), -1.0F);


        holder.getArtistView().setText(nomeArtista);
        holder.getArtistView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
        holder.getArtistView().setAlpha(AppUtils.defaultAlpha);
        com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getArtistView(), -2.0F);


        holder.getDurationView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
        holder.getDurationView().setAlpha(AppUtils.defaultAlpha);
        // A null or non-numeric duration skips setting this text.
        try {
            holder.getDurationView().setText(TimeFormatter.formatMillis(Long.parseLong(duracao)));
        } catch (Exception ignored) {
        }
        com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getDurationView(), -2.0F);


        // Must run after the row data is bound; it decides the icon from getAdapterPosition and
        // selectedItems.
        holder.updateSelectionState();

        // Image loading is handed to the fragment's batch cache with the file path, album id, row
        // id, target view, position and total count.
        this.playerControls.getBatchCache().startLoading(caminhoMusica, imageID, idConteudo, holder.getAlbumImage(), i, this.imageSize, getItemCount());
    }

    /**
     * Removes each given id from the current playlist in the database and from playlistItems, one
     * id at a time, and notifies the RecyclerView of each removal. The index is looked up again
     * for every id because earlier removals move later rows up. Only the playlist database and the
     * in-memory list are changed; no file call is made. The method ends with a success toast and
     * closes the action mode.
     */
    void deleteFiles(ArrayList<String> itens) {

        for (int i = 0; i < itens.size(); i++) {
            this.database.deletePlaylistItem((String) itens.get(i), this.playlistId, false);

            int index = com.lorverix.global.utils.AppUtils.indexOfValue(this.playlistItems, itens.get(i), "_id");

            this.playlistItems.remove(index);
            this.itemCount = this.playlistItems.size();
            notifyItemRemoved(index);
            // Rebinds from the removed position onward, since every later row shifted up by one.
            notifyItemRangeChanged(index, this.playlistItems.size());
        }

        Toaster.makeSuccessToastRes(this.context, R.string.msg_no_delete_sucess, 0).show();
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Writes the ids from playlistItems, in their current order, back to the playlist with this
     * numeric id; it does nothing for a null or empty playlistId, and Integer.parseInt throws on a
     * non-numeric one. onItemMove changes only memory, so this is the step that makes a new order
     * persist.
     */
    final void updatePlaylistOrder() {
        if (this.playlistId != null && !this.playlistId.equals("")) {
            ArrayList<String> listFiles = new ArrayList<>();

            for (int i = 0; i < this.playlistItems.size(); i++) {
                listFiles.add((String) ((HashMap) this.playlistItems.get(i)).get("_id"));
            }

            this.database.savePlaylist(Integer.parseInt(this.playlistId), listFiles);
        }
    }

    /**
     * Swaps the two rows in memory and returns true, for example when row 2 is dragged onto row 3.
     * Outside a playlist, or when a position is out of range, it returns false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            if (this.playlistId != null
                    && !this.playlistId.equals("")) {
                Collections.swap(this.playlistItems, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * A swipe dismissal changes nothing.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Applies a picked image file to currentHolder; with no holder it shows an info toast instead,
     * and only while the activity is not finishing.
     */
    public void replaceImage(final String imgURL) {
        if (this.currentHolder == null) {
            if (this.fragment != null && !this.fragment.isFinishing()) {
                Toaster.makeInfoToastRes(this.fragment, R.string.msg_img_not_get, 0).show();
            }
        } else {
            // The true flag makes the holder post a metadata update once the image has been moved.
            this.currentHolder.renameAndApplyImage(imgURL, true);
        }
    }

    /**
     * Drops any call made within DOUBLE_CLICK_WINDOW_MS of the last accepted one. With calls at
     * 10000 ms and 11500 ms, the gap is 1500 ≤ 2000, so the second is ignored; a call at 12100 ms
     * is then accepted, because lastActionTime changes only on accepted calls. The parameters
     * reach LoadSongsTask as [action, itemId, itemPosition, null].
     */
    final void startAction(PlayAction action, String itemId, int itemPosition) {
        if (System.currentTimeMillis() - this.lastActionTime <= DOUBLE_CLICK_WINDOW_MS) {
            return;
        }

        this.lastActionTime = System.currentTimeMillis();
        Object[] params = new Object[4];
        params[0] = action;
        params[1] = itemId;
        params[2] = itemPosition;

        try {
            // The scan progress bar is shown only on the all-songs tab and never on API level 24;
            // setVisibility(0) is View.VISIBLE, and a failed lookup is logged rather than stopping
            // the action.
            if (this.tabType.equals(TabSource.tabMusicasNormal)
                    && Build.VERSION.SDK_INT != 24) {
                this.fragment.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(0);
            }
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this.context);
        }
        // A new HighPriorityExecutor is created for each accepted action.
        new LoadSongsTask(this).executeOnExecutor(new HighPriorityExecutor(this), params);
    }

    /**
     * Collects either the single given id or the "ID_FILE" of every selected row and opens the
     * playlist chooser with them; any other action returns without opening anything. The dialog
     * object is not kept here. Finishing the action mode afterwards ends multi-select once the ids
     * have been read.
     */
    void addToQueue(PlayAction action, String idConteudo) {
        ArrayList<String> files = new ArrayList<>();
        if (action.equals(PlayAction.AddToQueue)) {
            files.add(idConteudo);
        } else if (action.equals(PlayAction.AddSelectedItensToQueue)) {
            files = AppUtils.extractValues(this.selectedItems, "ID_FILE");
        } else {
            return;
        }
        new PlaylistSelectDialog(this.context, files, null);
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Zeroes both counters before FileDeleter starts so showDeleteResult counts only this run; the
     * job receives the list passed in rather than reading selectedItems itself.
     */
    void deleteSelected(ArrayList<HashMap<String, String>> selectedFilesSnapshot) {

        this.failedCount = 0;
        this.deletedCount = 0;
        new FileDeleter(this.context, new FileDeleteJob(this, selectedFilesSnapshot));
    }

    /**
     * Does anything only once deletedCount + failedCount equals selectedCount, so calls made
     * before the last file is processed have no effect. Examples: with 3 selected, 2 deleted and 1
     * failed, 3 are processed and the partial-failure toast shows; 3 deleted and 0 failed shows
     * the success toast; 0 deleted and 3 failed shows the error toast. With selectedCount 0 no
     * toast shows, but the action mode still finishes.
     */
    void showDeleteResult(Context context, int selectedCount) {
        int processed = this.deletedCount + this.failedCount;
        if (selectedCount == processed) {
            if (this.failedCount == 0 && this.deletedCount > 0) {
                Toaster.makeSuccessToastRes(context, R.string.msg_done, 0).show();
            } else if (this.failedCount > 0 && this.deletedCount == 0) {
                Toaster.makeInfoToastRes(context, R.string.msg_error_delete_file, 0).show();
            } else if (this.failedCount > 0 && this.deletedCount >= 0) {
                Toaster.makeInfoToastRes(context, R.string.msg_error_delete_partial, 0).show();
            }
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
        }
    }

    /**
     * The fast-scroll bubble always gets an empty label.
     */
    @Override
    public String getSectionText(int position) {
        return "";
    }

    /**
     * Holds one row's views and keeps that row's artist, album and file path for actions on it;
     * click, long-click and the options icon each go to a listener class that receives both the
     * holder and the adapter.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView artistView;
        private final TextView durationView;
        private final SimpleDraweeView reorderIcon;
        private final SimpleDraweeView albumImage;
        private final ImageView optionsIcon;

        private View rootView;
        /**
         * Both fields refer to the enclosing adapter.
         */
        final SongsAdapter adapter = SongsAdapter.this;
        final SongsAdapter owner = SongsAdapter.this;

        private String artistId;
        private String artistName;
        private String albumName;
        private String albumArt;
        private String filePath;
        /**
         * Set true after a successful image move, and cleared at once when renameAndApplyImage is
         * called with its flag set.
         */
        Boolean imageChanged = false;

        public SongViewHolder(View view) {
            super(view);
            this.rootView = view;

            view.setOnClickListener(new ItemClickListener(this, SongsAdapter.this));

            view.setOnLongClickListener(new ItemLongClickListener(this, SongsAdapter.this));

            this.titleView = (TextView) view.findViewById(R.id.fragment_tab_musicas_nome_musica);
            this.artistView = (TextView) view.findViewById(R.id.fragment_tab_musicas_artista_musica);
            this.durationView = (TextView) view.findViewById(R.id.fragment_tab_musicas_duracao_musica);
            this.reorderIcon = (SimpleDraweeView) view.findViewById(R.id.fragment_tab_musicas_img_reorder_icon);
            this.albumImage = (SimpleDraweeView) view.findViewById(R.id.fragment_tab_musicas_img_musica);
            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.fragment_tab_musicas_conatiner_principal);
            CardView cardView = (CardView) view.findViewById(R.id.fragment_tab_musicas_card_view);
            this.optionsIcon = (ImageView) view.findViewById(R.id.fragment_tab_musicas_options_icon);

            this.optionsIcon.setOnClickListener(new FileOptionsClickListener(this, SongsAdapter.this));
        }

        /**
         * Posts a metadata-update PlaybackEvent on the default EventBus. The event carries the
         * file path, the title and artist as currently shown in the views, and the stored album
         * name; the fragment is refreshed afterwards. The values come from the last bind, so the
         * album is null on tabs where onBindViewHolder does not set it. The success toast is shown
         * before the event is posted.
         */
        final void editMetadata() {
            Toaster.makeSuccessToast(SongsAdapter.this.context, SongsAdapter.this.context.getString(R.string.msg_no_sucesso_edit_Metadata), 1, true).show();

            Bundle args = new Bundle();

            args.putString("caminhoMusica", getFilePath());
            args.putString("nome", getTitleView().getText().toString());
            args.putString("artista", getArtistView().getText().toString());
            args.putString("album", getAlbumName());

            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Metadata_Update, args));


            AppUtils.refreshFragment(SongsAdapter.this.fragment, -1);
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public void setArtistId(String artistId) {
            this.artistId = artistId;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public SimpleDraweeView getAlbumImage() {
            return this.albumImage;
        }

        public String getAlbumArt() {
            return this.albumArt;
        }

        public String getAlbumName() {
            return this.albumName;
        }

        public String getArtistName() {
            return this.artistName;
        }

        public String getArtistId() {
            return this.artistId;
        }

        public TextView getArtistView() {
            return this.artistView;
        }

        public TextView getDurationView() {
            return this.durationView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public SimpleDraweeView getReorderIcon() {
            return this.reorderIcon;
        }

        public String getFilePath() {
            return this.filePath;
        }

        /**
         * Selection is found by the current adapter position as a string, so it follows positions,
         * not file ids: row 5 matches an entry whose "ID_ADAPTER" is "5". In selection mode the
         * options icon becomes a tinted checked or unchecked box and playlists hide the drag
         * handle; outside it the options dots return and playlists show the handle again.
         */
        public void updateSelectionState() {
            boolean isSelected = com.lorverix.global.utils.AppUtils.indexOfValue(SongsAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), "ID_ADAPTER") != -1;

            if (isSelected && SongsAdapter.this.selectionMode) {
                Drawable drawable = ContextCompat.getDrawable(SongsAdapter.this.context, R.drawable.checkbox_checked_31dp_fortint);

                drawable.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                this.optionsIcon.setImageDrawable(drawable);

                this.rootView.setSelected(true);

                if (SongsAdapter.this.playlistId != null) {
                    getReorderIcon().setVisibility(View.INVISIBLE);
                }
            } else if (!isSelected && SongsAdapter.this.selectionMode) {
                Drawable drawable = ContextCompat.getDrawable(SongsAdapter.this.context, R.drawable.checkbox_unchecked_31dp);

                drawable.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                this.optionsIcon.setImageDrawable(drawable);

                this.rootView.setSelected(false);

                if (SongsAdapter.this.playlistId != null) {
                    getReorderIcon().setVisibility(View.INVISIBLE);
                }
            } else {
                this.optionsIcon.setImageDrawable(ContextCompat.getDrawable(SongsAdapter.this.context, R.drawable.optionsdots_pd_no_shadow_31dp));
                this.rootView.setSelected(false);

                if (SongsAdapter.this.playlistId != null) {
                    getReorderIcon().setVisibility(View.VISIBLE);
                }
            }
        }

        public void setAlbumArt(String id) {
            this.albumArt = id;
        }

        /**
         * Moves the picked image into the app's external files directory, under a name made of
         * EXTERNAL_FILES_SUBDIR plus the hashCode of this row's file path. First it deletes two
         * older files named from the same hash with other suffixes, and any file already at the
         * destination. A hashCode of -42, for example, gives EXTERNAL_FILES_SUBDIR + "-42". On
         * success the image loader is told an image changed, editMetadata runs when constInt is
         * true, and the new file is loaded into the album view.
         */
        void renameAndApplyImage(String imgURL, boolean constInt) {
            try {
                try {
                    File fOriginal = new File(imgURL);
                    // getFilePath() must be non-null here; a null path throws, and the catch below
                    // logs it and shows an error toast.
                    new File(SongsAdapter.this.context.getExternalFilesDir(null), Integer.toString(getFilePath().hashCode()) + EXTERNAL_FILES_SUFFIX).delete();
                    new File(SongsAdapter.this.context.getExternalFilesDir(null), Integer.toString(getFilePath().hashCode()) + "M").delete();

                    File fDestiny = new File(SongsAdapter.this.context.getExternalFilesDir(null), EXTERNAL_FILES_SUBDIR + getFilePath().hashCode());

                    if (fDestiny.exists()) {
                        fDestiny.delete();
                    }

                    // File.renameTo returns false rather than throwing, for instance when source
                    // and destination sit on different file systems, so that failure is handled in
                    // the else branch.
                    if (fOriginal.renameTo(fDestiny)) {
                        String newImgURL = fDestiny.getPath();

                        this.imageChanged = true;

                        ImageLoader.getInstance(SongsAdapter.this.context).handleAppEvent(ImageLoader.AppEvent.ChangeImage);

                        // With constInt true the flag is cleared straight away, and the metadata
                        // update is posted before the new image is loaded.
                        if (constInt) {
                            this.imageChanged = false;

                            editMetadata();
                        }

                        ImageLoader.getInstance(SongsAdapter.this.context).load(newImgURL, SongsAdapter.this.imageSize, getAlbumImage(), 50, -1, R.drawable.music_branco72dp, new ImageEditCallback(this, newImgURL, imgURL), true);

                    } else {
                        Toaster.makeInfoToastRes(SongsAdapter.this.context, R.string.msg_error_edit_file, 0).show();
                        Crashlytics.setString("imgURL", imgURL);
                        Crashlytics.setString("getIdConteudo()", String.valueOf(getItemId()));

                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), SongsAdapter.this.context);
                    }
                    // After a successful rename the source path no longer exists, so this call
                    // removes the source file only when the rename failed.
                    fOriginal.delete();
                } catch (Exception ex) {
                    Crashlytics.setString("imgURL", imgURL);
                    Crashlytics.setString("getIdConteudo()", String.valueOf(getItemId()));
                    com.lorverix.global.utils.AppUtils.logError(true, ex, SongsAdapter.this.context);
                    Toaster.makeInfoToastRes(SongsAdapter.this.context, R.string.msg_error_edit_file, 0).show();
                }
                return;
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * Adds or removes the entry whose "ID_ADAPTER" equals this row's position, storing the
         * file id and path with it. It then shows the new count as the action-mode title and
         * redraws the checkbox. actionMode must already be running, because the title update
         * dereferences it. A failed removal is logged with the list state rather than thrown.
         */
        void toggleSelection(String itemId, String itemPath) {
            int selectedItemIndex = com.lorverix.global.utils.AppUtils.indexOfValue(SongsAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), "ID_ADAPTER");

            if (selectedItemIndex != -1) {
                try {
                    SongsAdapter.this.selectedItems.remove(selectedItemIndex);
                } catch (Exception ex) {
                    try {
                        Crashlytics.setString("mListItensSelected_size", String.valueOf(SongsAdapter.this.selectedItems.size()));
                        Crashlytics.setString("idItem", String.valueOf(itemId));
                        Crashlytics.setString("UrlItem", String.valueOf(itemPath));
                        Crashlytics.setString("AdapterPosition", String.valueOf(getAdapterPosition()));
                        Crashlytics.setString("List", AppUtils.extractValues(SongsAdapter.this.selectedItems, "ID_ADAPTER").toString());
                    } catch (Exception ignored) {
                    }
                    com.lorverix.global.utils.AppUtils.logError(true, ex, SongsAdapter.this.context);
                }
            } else {
                HashMap<String, String> selectedItem = new HashMap<>();
                selectedItem.put("ID_ADAPTER", String.valueOf(getAdapterPosition()));
                selectedItem.put("ID_FILE", itemId);
                selectedItem.put("URL_FILE", itemPath);
                SongsAdapter.this.selectedItems.add(selectedItem);
            }
            SongsAdapter.this.actionMode.setTitle(String.valueOf(SongsAdapter.this.selectedItems.size()));
            updateSelectionState();
        }
    }
}

/*
 * Builds a one-shot search result list from the device MediaStore and binds it into a
 * RecyclerView. The constructor runs every query once for the given text and flattens the results
 * into one list of string maps: a folder section, then songs (audio, plus videos when the setting
 * allows, with "v"-prefixed ids), then albums, then artists, each led by a header row. Ad rows are
 * interleaved through the AppUtils ad helpers, so adapter positions are mapped back to list
 * indexes before binding. onBindViewHolder copies each row's data into a SearchViewHolder. The
 * click listeners and the holder's action methods read that data at tap time, turn a row into
 * song-id lists through getArtistSongIds, getFolderSongIds and getAlbumSongIds, and pass them on
 * to playback. setNewImage sends a picked image to activeHolder, which must have been set first.
 */
package com.lorverix.musicplayer.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.folders.PathUtils;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ItemViewHolder;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.TimeFormatter;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.common.collect.Multimap;

import app.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Each row in items is a HashMap whose "TYPE" decides how it binds: T1–T4 are section headers
 * holding only TYPE, and C1 (song or video), C2 (album), C3 (artist) and C4 (folder) are content
 * rows whose TITULO1, TITULO2 and TITULO3 keys feed the three text lines.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ad views passed with columnsNarrow and columnsWide to every AppUtils ad helper, which use
     * them to count ad rows, tell ad positions apart and map adapter positions back to indexes in
     * items.
     */
    public ArrayList<NativeExpressAdView> adItems;
    /**
     * Holder that setNewImage hands a picked image to; while it is null, setNewImage only shows a
     * toast.
     */
    SearchViewHolder activeHolder;
    Context context;
    FragmentActivity host;
    private AppSettings settings;
    private ImageLoader imageLoader;
    MusicDatabaseHelper database;
    /**
     * Flat section list built once in the constructor; it contains no ad rows, so indexes into it
     * differ from adapter positions wherever ads sit earlier in the list.
     */
    ArrayList<HashMap<String, String>> items;
    /**
     * Size of items plus the number of ad rows, or 0 when the query is blank or nothing matched;
     * getItemCount returns it unchanged.
     */
    Integer itemCount;
    /**
     * Pixel size read from a dimension resource, passed to every image load so thumbnails are
     * requested at row size.
     */
    int imageSize;
    /**
     * Ids of the song rows in list order: audio ids as MediaStore gives them, video ids with a "v"
     * prefix. handleSongAction plays this list and uses lastIndexOf on it to find the tapped
     * song's index.
     */
    private ArrayList<String> songIds;
    /**
     * Maps each matching audio folder path to the album id of every file in it, one entry per
     * file, so an album id can repeat; it is handed to the folder image loader for folders that
     * have no saved image.
     */
    private Multimap<String, String> albumIdsByPath;
    /**
     * This value and columnsNarrow go, always as the same pair, to countAds, isAdPosition,
     * bindAdView and getAdjustedPosition, so all four agree on where ads are.
     */
    private static int columnsWide = 8;
    private static int columnsNarrow = 5;

    /**
     * Runs all the queries on the calling thread before the adapter is usable. A null or blank
     * query returns at once with a count of 0.
     */
    public SearchAdapter(Context context, FragmentActivity callingFragment, String queryTextFull) {
        this.context = context;
        this.host = callingFragment;
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
        imageSize = (int) this.context.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
        settings = AppSettings.getInstance(this.context);
        database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());

        items = new ArrayList<>();
        ArrayList<HashMap<String, String>> songItems = new ArrayList<>();
        ArrayList<HashMap<String, String>> albumItems = new ArrayList<>();
        ArrayList<HashMap<String, String>> artistItems = new ArrayList<>();
        ArrayList<HashMap<String, String>> folderItems = new ArrayList<>();
        songIds = new ArrayList<>();

        // Minimum duration setting, concatenated into every selection below as "duration >
        // minSecs", so rows at or under the threshold never appear.
        String minSecs = settings.getMinSecsMusic(this.context);

        // Trimming first means "  " counts as blank and a query like " rock " matches the same
        // rows as "rock".
        if (queryTextFull != null) {
            try {
                queryTextFull = queryTextFull.trim();
            } catch (Exception ignored) {
            }
        }
        // On this early return songIds is empty and albumIdsByPath stays null; with a count of 0
        // no row is bound and no action runs that would read them.
        if (queryTextFull == null || queryTextFull.equals("")) {
            itemCount = 0;
            return;
        }

        /* *********** */
        /* pegar musicas */
        /* ************ */
        String[] columns = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID
        };
        // Audio filter shared in spirit by the later audio queries: only rows flagged as music,
        // longer than minSecs, and not removed by the exclude clause from AppUtils (the false
        // argument selects the audio form).
        String selection =
        MediaStore.Audio.Media.IS_MUSIC + " AND " +
        MediaStore.Audio.Media.DURATION + " > " + minSecs +
        AppUtils.buildExcludeFilter(context, false);
        // Audio rows come out sorted by DISPLAY_NAME. Video rows are appended after them with
        // their own sort, so the song section is two sorted runs, not one merged order.
        String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";

        Cursor cursor = null;
        if (queryTextFull != null && !queryTextFull.equals("")) {
            // Matching is a case-insensitive substring test on title or artist. Query "Beat"
            // becomes the argument "%BEAT%" for both placeholders, so "Beat It" and an artist "The
            // Beatles" both match. Locale.US keeps the upper-casing the same whatever the device
            // language is.
            selection += " AND (" +
                    "UPPER(title) like ? OR " +
                    "UPPER(artist) like ?" +
                    ")";
            String[] selectionArgs = {"%" + queryTextFull.trim().toUpperCase(Locale.US) + "%",
                    "%" + queryTextFull.trim().toUpperCase(Locale.US) + "%"};
            cursor = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, sortOrder);
        }
        if (cursor != null) {
            // Walks the cursor by absolute position from 0 to getCount()-1; an empty cursor skips
            // the loop.
            for (int i = 0; i <= cursor.getCount() - 1; i++) {
                cursor.moveToPosition(i);
                HashMap<String, String> temp = new HashMap<>();

                // TITULO1–TITULO3 are display values (title, artist, raw duration in milliseconds,
                // formatted only at bind time). The remaining keys are copied into the holder so
                // menu actions can reach the file, album and artist. The artist is stored twice:
                // once as the subtitle and once as ARTIST_NAME.
                temp.put("TITULO1", AppUtils.getTitleOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)), this.context));
                temp.put("TITULO2", AppUtils.getArtistOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)), this.context));
                temp.put("TITULO3", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                temp.put("CAMINHO_MUSICA", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                temp.put("ID", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                temp.put("ALBUM_ID", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                temp.put("ALBUM_NAME", AppUtils.getAlbumOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)), this.context));
                temp.put("ARTIST_ID", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID)));
                temp.put("ARTIST_NAME", AppUtils.getArtistOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)), this.context));
                // Songs and videos share the C1 type, so they bind, play and take images the same
                // way.
                temp.put("TYPE", "C1");
                songItems.add(temp);
                // Added in step with songItems, so the order of songIds matches the order of the
                // song rows in the list.
                songIds.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            }
        }
        if (cursor != null) cursor.close();
        /* ************************ */
        /* filtra videos tambem */
        /* ********************** */
        String[] columns2 = {
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA
        };
        // Video filter drops the IS_MUSIC condition, which is an audio column; the true argument
        // asks AppUtils for the video form of the exclude clause.
        String selection2 =
        MediaStore.Video.Media.DURATION + " > " + minSecs +
        AppUtils.buildExcludeFilter(context, true);
        String sortOrder2 = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor cursor2 = null;
        if (queryTextFull != null && !queryTextFull.equals("")) {
            selection2 += " AND (" +
                    "UPPER(title) like ? OR " +
                    "UPPER(artist) like ?" +
                    ")";
            String[] selectionArgs2 = {"%" + queryTextFull.trim().toUpperCase(Locale.US) + "%",
                    "%" + queryTextFull.trim().toUpperCase(Locale.US) + "%"};
            // With video files hidden in settings cursor2 stays null and the loop below adds
            // nothing.
            if (settings.isShowVideoFiles())
                cursor2 = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns2, selection2, selectionArgs2, sortOrder2);
        }
        if (cursor2 != null) {
            for (int i = 0; i <= cursor2.getCount() - 1; i++) {
                cursor2.moveToPosition(i);
                HashMap<String, String> temp = new HashMap<>();
                temp.put("TITULO1", AppUtils.getTitleOrUnknown(cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.TITLE)), this.context));
                temp.put("TITULO2", AppUtils.getArtistOrUnknown(cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.ARTIST)), this.context));
                temp.put("TITULO3", cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DURATION)));
                temp.put("CAMINHO_MUSICA", cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DATA)));
                // The "v" prefix keeps video ids from colliding with audio ids in songIds and lets
                // the id helpers below choose the video table when an id starts with "v".
                temp.put("ID", "v" + cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media._ID)));
                // Videos have no album or artist id columns in this query, so ALBUM_ID and
                // ARTIST_ID hold the raw album and artist text instead.
                temp.put("ALBUM_ID", cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.ALBUM)));
                temp.put("ALBUM_NAME", AppUtils.getAlbumOrUnknown(cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.ALBUM)), this.context));
                temp.put("ARTIST_ID", cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.ARTIST)));
                temp.put("ARTIST_NAME", AppUtils.getArtistOrUnknown(cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.ARTIST)), this.context));
                temp.put("TYPE", "C1");
                songItems.add(temp);
                songIds.add("v" + cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media._ID)));
            }
        }
        if (cursor2 != null) cursor2.close();


        /* ******************* */
        /* pegar pastas   */
        /* ****************** */
        albumIdsByPath = com.google.common.collect.ArrayListMultimap.create();
        // A TreeSet drops duplicate folder paths (one per file otherwise) and keeps them in path
        // order.
        Set<String> folderSet = new TreeSet<>();

        String[] columns4 = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        String selection4 =
                MediaStore.Audio.Media.IS_MUSIC + " AND " +
                MediaStore.Audio.Media.DURATION + " > " + minSecs +
                AppUtils.buildExcludeFilter(context, false);

        if (queryTextFull != null && !queryTextFull.equals("")) {
            // The whole file path is matched, so a file is picked up when the query appears
            // anywhere in its path, including its file name; the folder-name test further down
            // narrows that.
            selection4 += " AND (" +
                    "UPPER(_data) like ?" +
                    ")";
            String[] selectionArgs4 = {"%" + queryTextFull.trim().toUpperCase(Locale.US) + "%"};

            cursor = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns4, selection4, selectionArgs4, null);
        }
        if (cursor != null) {
            for (int i = 0; i <= cursor.getCount() - 1; i++) {
                cursor.moveToPosition(i);

                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String folderPath = PathUtils.getFolderPath(path);

                // Only audio folders feed albumIdsByPath; folders found through videos below go
                // into folderSet alone, so they have no album ids for the image fallback.
                albumIdsByPath.put(folderPath, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                folderSet.add(folderPath);
            }
        }
        if (cursor != null) cursor.close();

        /* * ******************** */
        /* filtra pastas dos videos */
        /* ********************** */
        String[] columns5 = {
                MediaStore.Video.Media.DATA
        };
        String selection5 =
                MediaStore.Video.Media.DURATION + " > " + minSecs +
                        AppUtils.buildExcludeFilter(context, true);

        Cursor cursor5 = null;
        if (queryTextFull != null && !queryTextFull.equals("")) {
            selection5 += " AND (" +
                    "UPPER(_data) like ?" +
                    ")";
            String[] selectionArgs5 = {"%" + queryTextFull.trim().toUpperCase(Locale.US) + "%"};
            if (settings.isShowVideoFiles())
                cursor5 = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns5, selection5, selectionArgs5, null);
        }
        if (cursor5 != null) {
            for (int i = 0; i <= cursor5.getCount() - 1; i++) {
                cursor5.moveToPosition(i);
                String path1 = cursor5.getString(cursor5.getColumnIndex(MediaStore.Video.Media.DATA));
                String folderPath1 = PathUtils.getFolderPath(path1);
                folderSet.add(folderPath1);
            }
        }
        if (cursor5 != null) cursor5.close();

        /* ************ */
        /* pegar albuns */
        /* ************ */
        String[] columns3 = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.ALBUM_ART
        };
        // One argument array serves both the album and the artist query. Neither of them applies
        // minSecs or the exclude clause, so albums and artists match on their name alone.
        String[] selectionArgs3 = {"%" + queryTextFull.trim().toUpperCase(Locale.US) + "%"};
        Cursor cursor3 = this.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns3, "UPPER(album) like ?", selectionArgs3, MediaStore.Audio.Albums.ALBUM + " ASC");
        if (cursor3 != null) {
            for (int i = 0; i <= cursor3.getCount() - 1; i++) {
                cursor3.moveToPosition(i);
                HashMap<String, String> temp2 = new HashMap<>();
                // Album rows keep the raw album and artist text here; the "unknown" substitution
                // is applied at bind time. TITULO3 holds the track count, and ARTLIBRARY_ALBUM
                // holds the album art path MediaStore reports.
                temp2.put("TITULO1", cursor3.getString(cursor3.getColumnIndex(MediaStore.Audio.Albums.ALBUM)));
                temp2.put("TITULO2", cursor3.getString(cursor3.getColumnIndex(MediaStore.Audio.Albums.ARTIST)));
                temp2.put("TITULO3", cursor3.getString(cursor3.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS)));
                temp2.put("ID", cursor3.getString(cursor3.getColumnIndex(MediaStore.Audio.Albums._ID)));
                temp2.put("ARTLIBRARY_ALBUM", cursor3.getString(cursor3.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)));
                temp2.put("TYPE", "C2");
                albumItems.add(temp2);
            }
            cursor3.close();
        }

        /* ************** */
        /* pegar artistas */
        /* ************** */
        String[] columns6 = {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        };
        Cursor cursor6 = this.context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns6, "UPPER(artist) like ?", selectionArgs3, MediaStore.Audio.Artists.ARTIST + " ASC");
        if (cursor6 != null) {
            for (int i = 0; i <= cursor6.getCount() - 1; i++) {
                cursor6.moveToPosition(i);
                HashMap<String, String> temp3 = new HashMap<>();
                temp3.put("TITULO1", cursor6.getString(cursor6.getColumnIndex(MediaStore.Audio.Artists.ARTIST)));
                // Artist rows use TITULO2 for the track count and leave TITULO3 empty. They have
                // no ARTLIBRARY_ALBUM key, so binding passes null for it.
                temp3.put("TITULO2", cursor6.getString(cursor6.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
                temp3.put("TITULO3", "");
                temp3.put("ID", cursor6.getString(cursor6.getColumnIndex(MediaStore.Audio.Artists._ID)));
                temp3.put("TYPE", "C3");
                artistItems.add(temp3);
            }
            cursor6.close();
        }
        /* *************** */
        /* populates list */
        /* ************** */
        if (folderSet.size() > 0) {
            ArrayList<String> literalList = new ArrayList<>(folderSet);
            for (int i = 0; i < literalList.size(); i++) {
                // Rows are kept only for folders whose own name contains the query. If the name is
                // "Rock" and the query "rock", both become "ROCK" and the row is kept; a folder
                // that only got in because a file name or a parent folder matched is dropped.
                String cleanFolder = PathUtils.getFolderName(literalList.get(i));
                if (cleanFolder != null) {
                    if (!cleanFolder.equals("") && cleanFolder.trim().toUpperCase(Locale.US).contains(queryTextFull.trim().toUpperCase(Locale.US))) {
                        HashMap<String, String> temp4 = new HashMap<>();
                        temp4.put("TITULO1", cleanFolder);
                        String path1 = literalList.get(i);
                        // The subtitle is derived again from the stored folder path through
                        // PathUtils, so it shows where the folder sits rather than its name.
                        path1 = PathUtils.getFolderPath(path1);
                        temp4.put("TITULO2", PathUtils.getParentFolder(path1));
                        temp4.put("TITULO3", "");
                        // ID holds the full folder path; handleFolderAction and getFolderSongIds
                        // match files against this exact string.
                        temp4.put("ID", literalList.get(i));
                        temp4.put("TYPE", "C4");
                        folderItems.add(temp4);
                    }
                }
            }
            // Final layout: a folder header (T4) with the folder rows sorted by name, then a song
            // header (T1) with the song rows, then albums (T2) and artists (T3). A header is added
            // only when its section has rows.
            if (folderItems.size() > 0) {
                HashMap<String, String> temp4 = new HashMap<>();
                temp4.put("TYPE", "T4");
                items.add(temp4);
                // Folder rows are re-sorted by their displayed name, which can differ from the
                // path order the TreeSet gave.
                Collections.sort(folderItems, new MetadataComparator("TITULO1", false));
                items.addAll(folderItems);
            }
        }
        if (songItems.size() > 0) {
            HashMap<String, String> temp1 = new HashMap<>();
            temp1.put("TYPE", "T1");
            items.add(temp1);
            items.addAll(songItems);
        }
        if (albumItems.size() > 0) {
            HashMap<String, String> temp2 = new HashMap<>();
            temp2.put("TYPE", "T2");
            items.add(temp2);
            items.addAll(albumItems);
        }
        if (artistItems.size() > 0) {
            HashMap<String, String> temp3 = new HashMap<>();
            temp3.put("TYPE", "T3");
            items.add(temp3);
            items.addAll(artistItems);
        }

        if (items != null && items.size() != 0) {
            itemCount = items.size();
            // Ad rows are counted from the real item count and added to it, so getItemCount covers
            // both content and ads. For example, 40 items with 3 ads gives 43.
            int numberOfAds = AppUtils.countAds(adItems, itemCount, columnsNarrow, columnsWide);
            itemCount += numberOfAds;
        } else itemCount = 0;
    }

    @Override
    public int getItemCount() {
        // items is only filled in the constructor, so this count changes only when a new adapter
        // is built.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // A view type of 1 marks an ad slot, both here and in onCreateViewHolder and
        // onBindViewHolder; any other value is a search row.
        return AppUtils.isAdPosition(adItems, position, columnsNarrow, columnsWide);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder searchHolder, int position) {
        // Ad binding failures are logged and swallowed, so a broken ad leaves an empty row instead
        // of ending the whole bind pass.
        if (getItemViewType(position) == 1) {
            try {
                AppUtils.bindAdView(context, adItems, (ItemViewHolder) searchHolder, position, columnsNarrow, columnsWide);

            } catch (Exception e) {
                com.lorverix.global.utils.AppUtils.logError(true, e, context);
            }
        }
        else {
            // The adapter position is turned into an index into items, which holds no ad rows.
            // From here on position means that index, and it is the value stored in the holder.
            position = AppUtils.getAdjustedPosition(adItems, columnsNarrow, position, columnsWide);
            final HashMap<String, String> item = items.get(position);

            SearchViewHolder svh = (SearchViewHolder) searchHolder;
            // Holders are reused. A header bind hides the container and tags it, and the tag tells
            // this bind to show the container again and hide the section title before drawing a
            // content row.
            if (svh.getContainerView().getTag() != null) { //revert change
                svh.getContainerView().setVisibility(View.VISIBLE);
                svh.getSectionTitleView().setVisibility(View.GONE);
                svh.getContainerView().setTag(null);
            }
            // Album and artist fields are cleared on every bind so a non-song row never keeps the
            // values of the song the holder last showed; only C1 sets them again.
            svh.setAlbumId("");
            svh.setAlbumName("");
            svh.setArtistId("");
            svh.setArtistName("");
            // Folder rows hide the duration view and tag it; the tag marks that it has to be made
            // visible again here.
            if (svh.getDurationView().getTag() != null) { //revert change
                svh.getDurationView().setVisibility(View.VISIBLE);
                svh.getDurationView().setTag(null);
            }
            // Undoes the two-line subtitle a folder row may have left on this holder.
            svh.getArtistView().setSingleLine(true);
            svh.getArtistView().setMaxLines(1);

            String title = "";
            String details = "";
            String duration = "";
            String artworkPath = "";
            // Default fallback drawable when no branch below sets one.
            int failUri = -1;
            String id = "";

            String type = item.get("TYPE");
            // Set before the header rows return, so a reused holder doesn't keep a content row's
            // type and open that row when its header is tapped.
            svh.setType(type);

            if (type == null) {
                return;
            }
            // Header rows only swap in the section title and return early, skipping the image,
            // text and id steps, so the holder's id and paths keep whatever the previous content
            // row set.
            if (type.equals("T1")) {
                svh.getContainerView().setVisibility(View.GONE);
                svh.getContainerView().setTag("Gone");
                svh.getSectionTitleView().setVisibility(View.VISIBLE);
                svh.getSectionTitleView().setText(R.string.musicas);
                return;
            } else if (type.equals("T2")) {
                svh.getContainerView().setVisibility(View.GONE);
                svh.getContainerView().setTag("Gone");
                svh.getSectionTitleView().setVisibility(View.VISIBLE);
                svh.getSectionTitleView().setText(R.string.tabAlbunsName);
                return;
            } else if (type.equals("T3")) {
                svh.getContainerView().setVisibility(View.GONE);
                svh.getContainerView().setTag("Gone");
                svh.getSectionTitleView().setVisibility(View.VISIBLE);
                svh.getSectionTitleView().setText(R.string.tabArtistasName);
                return;
            } else if (type.equals("T4")) {
                svh.getContainerView().setVisibility(View.GONE);
                svh.getContainerView().setTag("Gone");
                svh.getSectionTitleView().setVisibility(View.VISIBLE);
                svh.getSectionTitleView().setText(R.string.tabPastasName);
                return;
            } else if (type.equals("C1")) {
                // Song row: TITULO3 holds milliseconds as text, for example "215000", which is
                // parsed and passed to TimeFormatter.formatMillis. If parsing fails, for instance
                // on a null duration, the raw string is shown unchanged.
                title = item.get("TITULO1");
                details = AppUtils.getArtistOrUnknown(item.get("TITULO2"), context);
                duration = item.get("TITULO3");
                try {
                    duration = TimeFormatter.formatMillis(Long.parseLong(duration));
                } catch (Exception ignored) {
                }
                // Song artwork is not resolved to a path here; the host's music batch loader fills
                // the image below from the file path, album id and song id.
                artworkPath = "";
                failUri = R.drawable.gray_music_icon_round;
                id = item.get("ID");
                svh.setMusicPath(item.get("CAMINHO_MUSICA"));
                svh.setAlbumId(item.get("ALBUM_ID"));
                svh.setAlbumName(item.get("ALBUM_NAME"));
                svh.setArtistId(item.get("ARTIST_ID"));
                svh.setArtistName(item.get("ARTIST_NAME"));
            } else if (type.equals("C2")) {
                title = AppUtils.getAlbumOrUnknown(item.get("TITULO1"), context);
                details = AppUtils.getArtistOrUnknown(item.get("TITULO2"), context);
                // Album subtitle and count line: a TITULO3 of "12" becomes "12 " followed by the
                // musicas string.
                duration = item.get("TITULO3") + " " + context.getResources().getString(R.string.musicas);
                id = item.get("ID");
                // Album, artist and folder artwork, like song images, go through the host cast to
                // SearchActivity, so the host passed to the constructor must be a SearchActivity
                // or these casts throw.
                artworkPath = ((SearchActivity) host).getImageCache().findAlbumImagePath(item.get("ID"), item.get("ARTLIBRARY_ALBUM"));
                failUri = R.drawable.gray_album_icon_round;
            } else if (type.equals("C3")) {
                title = AppUtils.getArtistOrUnknown(item.get("TITULO1"), context);
                id = item.get("ID");
                details = item.get("TITULO2") + " " + context.getResources().getString(R.string.musicas);
                duration = item.get("TITULO3");
                // Artist rows never store ARTLIBRARY_ALBUM, so this lookup always receives null
                // for it.
                artworkPath = ((SearchActivity) host).getImageCache().findArtImagePath(item.get("ID"), title, item.get("ARTLIBRARY_ALBUM"));
                failUri = R.drawable.gray_artist_icon_round;
            } else if (type.equals("C4")) {
                title = item.get("TITULO1");
                id = item.get("ID");
                details = item.get("TITULO2");
                duration = item.get("TITULO3");
                // Folder rows show the parent path on up to two lines and hide the duration; the
                // "Gone" tag lets the next bind of this holder restore the duration.
                svh.getArtistView().setSingleLine(false);
                svh.getArtistView().setMaxLines(2);
                svh.getDurationView().setVisibility(View.GONE);
                svh.getDurationView().setTag("Gone");
                // A folder's saved image path comes from the database; when none is found,
                // artworkPath is empty and the folder image fallback further down is used.
                artworkPath = ImageCacheLoader.findPlaylistImagePath(context, title, item.get("ID"), database);
                failUri = R.drawable.gray_folder_icon;
            }

            /*IMAGE*/
            if (type.equals("C1")) {
                ((SearchActivity) host).getMusicBatch().startLoading(item.get("CAMINHO_MUSICA"), item.get("ALBUM_ID"), item.get("ID"), svh.getImageView(), position, imageSize, getItemCount());
            } else {
                // Non-song rows load artworkPath directly with failUri as the fallback drawable,
                // so an empty path still shows the gray album, artist or folder icon.
                imageLoader.load(artworkPath, imageSize, svh.getImageView(), 0, failUri, -1, null, false);
            }

            /*NOME*/
            svh.getTitleView().setText(title);
            // Text colour and alpha are set on every bind because recycled holders may carry
            // values from earlier rows.
            svh.getTitleView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
            svh.getTitleView().setAlpha(AppUtils.scale);
            int sdk = android.os.Build.VERSION.SDK_INT;
            // The title gets a -1.0f style adjustment and the two smaller lines below get -2.0f.
            com.lorverix.global.utils.AppUtils.applyTextStyle(context, svh.getTitleView(), -1.0f);

            /*ARTISTA*/
            svh.getArtistView().setText(details);
            svh.getArtistView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
            svh.getArtistView().setAlpha(AppUtils.defaultAlpha);
            sdk = android.os.Build.VERSION.SDK_INT;
            com.lorverix.global.utils.AppUtils.applyTextStyle(context, svh.getArtistView(), -2.0f);

            /*DURACAO*/
            svh.getDurationView().setText(duration);
            svh.getDurationView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
            svh.getDurationView().setAlpha(AppUtils.defaultAlpha);
            sdk = android.os.Build.VERSION.SDK_INT;
            com.lorverix.global.utils.AppUtils.applyTextStyle(context, svh.getDurationView(), -2.0f);

            /*OPTIONS BUTTON*/
            svh.getOptionsIconView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_24dp));

            /*ID*/
            svh.setId(id);

            /*ARTWORK PATH*/
            svh.setArtworkPath(artworkPath);
            // Stores the items index, not the adapter position, so anything reading
            // getListPosition later indexes items directly.
            svh.setListPosition(position);
            // Folders without a saved image get one from the host's folder search, which uses
            // albumIdsByPath to find album art for the files in that folder.
            if (type.equals("C4") && (artworkPath == null || artworkPath.equals("")))
                ((SearchActivity) host).getFolderSearch().loadImage(((SearchActivity) host).getImageCache(), svh.getImageView(), position, title, id, albumIdsByPath);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad slots inflate the native ad layout into an ItemViewHolder; all other types get the
        // search row layout and a SearchViewHolder.
        if (viewType == 1) {
            // Inflating with a null root leaves the view unattached, so the parent check below
            // normally finds nothing to remove.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_line_native_ads, null);

            try {
                ViewGroup parentViewGroup = (ViewGroup) itemView.getParent();
                if (parentViewGroup != null) parentViewGroup.removeView(itemView);
            } catch (Exception ignored) {
            }

            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_line_model, null);

            try {
                ViewGroup parentViewGroup = (ViewGroup) itemView.getParent();
                if (parentViewGroup != null) parentViewGroup.removeView(itemView);
            } catch (Exception ignored) {
            }

            return new SearchViewHolder(itemView);
        }
    }

    /**
     * Keeps the row's views together with the data copied in by onBindViewHolder. The click
     * listeners and the action methods below read these fields when the user taps, so every bind
     * must refresh them.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        final SearchAdapter adapter = SearchAdapter.this;
        /**
         * Set to true once applyNewImage has moved a new picture into place for this row.
         */
        Boolean imageChanged = false;
        private String itemId;
        /**
         * Index into items, not an adapter position.
         */
        private int position;
        private String type;
        private String artworkPath;
        private String musicPath;
        private String albumId;
        private String artistId;
        private String artistName;
        private String albumName;
        private CarvalhoCardView cardView;
        private TextView titleView;
        private TextView artistView;
        private TextView durationView;
        private SimpleDraweeView imageView;
        private SimpleDraweeView optionsIconView;
        private RelativeLayout containerView;
        private TextView sectionTitleView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // One listener per holder, created once and kept across binds; it receives the holder
            // itself, so it acts on whichever row is bound when the tap happens.
            final OpenItemClickListener onClickListener = new OpenItemClickListener(this, SearchAdapter.this);
            itemView.setOnClickListener(onClickListener);

            titleView = itemView.findViewById(R.id.activity_search_line_model_nome_musica);
            artistView = itemView.findViewById(R.id.activity_search_line_model_artista_musica);
            durationView = itemView.findViewById(R.id.activity_search_line_model_duracao_musica);
            imageView = itemView.findViewById(R.id.activity_search_line_model_img_musica);
            cardView = itemView.findViewById(R.id.activity_search_line_model_card_view);
            containerView = itemView.findViewById(R.id.activity_search_line_model_container_geral);
            sectionTitleView = itemView.findViewById(R.id.activity_search_line_model_titulo_secao);
            optionsIconView = itemView.findViewById(R.id.activity_search_line_model_options_icon);
            // The options icon gets its own listener with the same holder and adapter, so the menu
            // actions reach the per-row fields as well.
            optionsIconView.setOnClickListener(new OptionsMenuClickListener(this, SearchAdapter.this));
        }

        public void setListPosition(int pos) {
            this.position = pos;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getArtistId() {
            return artistId;
        }

        public void setArtistId(String artistId) {
            this.artistId = artistId;
        }

        public String getArtistName() {
            return artistName;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public CarvalhoCardView getCardView() {
            return cardView;
        }

        public RelativeLayout getContainerView() {
            return containerView;
        }

        public String getId() {
            return itemId;
        }

        public void setId(String idConteudo) {
            this.itemId = idConteudo;
        }

        public SimpleDraweeView getImageView() {
            return imageView;
        }

        public ImageView getOptionsIconView() {
            return optionsIconView;
        }

        public int getListPosition() {
            return position;
        }

        public TextView getSectionTitleView() {
            return sectionTitleView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getArtistView() {
            return artistView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getArtworkPath() {
            return artworkPath;
        }

        public void setArtworkPath(String path) {
            this.artworkPath = path;
        }

        public String getMusicPath() {
            return musicPath;
        }

        public void setMusicPath(String musicPath) {
            this.musicPath = musicPath;
        }

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        
        /**
         * Shows the success toast. For song rows it then posts a metadata-update event built from
         * the file path, the title and artist text currently shown on the row, and the stored
         * album name. It refreshes the host in every case.
         */
        final void onMetadataEdited() {
            Toaster.makeSuccessToast(SearchAdapter.this.context, SearchAdapter.this.context.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_LONG, true).show();
            // getType() is set on every bind, so for a bound holder this reflects the row last
            // shown.
            if (getType().equals("C1")) {
                Bundle b = new Bundle();
                b.putString("caminhoMusica", getMusicPath());
                b.putString("nome", getTitleView().getText().toString());
                b.putString("artista", getArtistView().getText().toString());
                b.putString("album", getAlbumName());
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Metadata_Update, b));
            }
            AppUtils.refreshFragment(host, -1);
        }

        /**
         * Resolves the folder's tracks through getFolderSongIds. With no tracks it returns before
         * anything is recorded.
         */
        final void handleFolderAction(String folderPath, PlayAction action) {
            ArrayList<String> listaIdsPasta = SearchAdapter.this.getFolderSongIds(folderPath);
            if (listaIdsPasta == null || listaIdsPasta.size() == 0) return;
            // The media type is stored as the enum's ordinal in string form, so the stored value
            // depends on the declaration order of MediaType.
            database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Folder.ordinal()), folderPath, null);

            // Queueing posts the ids with position 0 over EventBus; the PlayDontShowFullPlayer
            // branch starts a new playlist from the first track instead. Any other action records
            // the folder as last played and sends nothing.
            if (action.equals(PlayAction.AddToQueue)) {
                Bundle b = new Bundle();
                b.putStringArrayList("lista_ids", listaIdsPasta);
                b.putInt("position_clicked", 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, b));
            } else if (action.equals(PlayAction.PlayDontShowFullPlayer)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", listaIdsPasta);
                Integer clickedIndex = songIds.lastIndexOf(getId());
                bundle.putInt("position_clicked", 0);
                bundle.putString("_CallScreen_", "Search ponto 6");
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(SearchAdapter.this.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, SearchAdapter.this.host.getClass().getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                AppUtils.refreshFragment(host, -1);
            }
        }

        /**
         * The add flag picks between queueing the album's tracks (true) and starting them as a new
         * playlist from the first track (false). An album with no matching tracks returns before
         * it is recorded as last played.
         */
        final void addAlbumSongs(String idAlbum, Boolean add, String albumName) {
            ArrayList<String> listaIdsAlbum = SearchAdapter.this.getAlbumSongIds(idAlbum);
            if (listaIdsAlbum == null || listaIdsAlbum.size() == 0) return;
            database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Album.ordinal()), idAlbum, albumName);
            if (add) {
                Bundle b = new Bundle();
                b.putStringArrayList("lista_ids", listaIdsAlbum);
                b.putInt("position_clicked", 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, b));
            } else {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", listaIdsAlbum);
                bundle.putInt("position_clicked", 0);
                bundle.putString("_CallScreen_", "Search ponto 3");
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(SearchAdapter.this.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, SearchAdapter.this.host.getClass().getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
            }
        }

        /**
         * Same flow as addAlbumSongs, keyed by artist id and recorded as an Artist entry with its
         * name.
         */
        final void addArtistSongs(String idArtista, Boolean add, String artistName) {
            ArrayList<String> listaIdsArtista = SearchAdapter.this.getArtistSongIds(idArtista);
            if (listaIdsArtista == null || listaIdsArtista.size() == 0) return;
            database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Artist.ordinal()), idArtista, artistName);

            if (add) {
                Bundle b = new Bundle();
                b.putStringArrayList("lista_ids", listaIdsArtista);
                b.putInt("position_clicked", 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, b));
            } else {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", listaIdsArtista);
                bundle.putInt("position_clicked", 0);
                bundle.putString("_CallScreen_", "Search ponto 4");
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(SearchAdapter.this.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, SearchAdapter.this.host.getClass().getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
            }
        }


        /**
         * Moves the picked image file to a per-row destination, updates the stored reference for
         * folders, and reloads the row's image.
         */
        final void applyNewImage(String imagePath) {
            try {
                File imgFile = new File(imagePath);
                File destinationDir = null;
                if (getType().equals("C1")) {
                    ImageCacheLoader.deleteCachedFiles(SearchAdapter.this.context, getMusicPath());
                    // Song images are named after the hashCode of the file path, which can be
                    // negative, so the name can contain a minus sign. The song's cached images are
                    // deleted first so the old art isn't served again.
                    destinationDir = new File(SearchAdapter.this.context.getExternalFilesDir(null), "MST_HD_" + getMusicPath().hashCode());
                } else if (getType().equals("C3")) {
                    // Artist and album images are keyed by the MediaStore id stored in the holder.
                    destinationDir = new File(SearchAdapter.this.context.getExternalFilesDir(null), "ART_HD_" + getId());
                } else if (getType().equals("C2")) {
                    destinationDir = new File(SearchAdapter.this.context.getExternalFilesDir(null), "ALB_HD_" + getId());
                } else if (getType().equals("C4")) {
                    ((SearchActivity) host).getImageCache().deleteCachedPlaylistArt(getTitleView().getText().toString(), getId(), SearchAdapter.this.database);
                    // A folder's old art is removed and a fresh temp path is used; that path is
                    // then stored for the folder through saveFolder once the move succeeds.
                    destinationDir = new File(((SearchActivity) host).getImageCache().newTempImagePath());
                }

                // Any existing file at the target is deleted first, because File.renameTo does not
                // replace a target on every platform. renameTo can also fail across file systems,
                // and that failure goes to the else branch.
                if (destinationDir.exists()) destinationDir.delete();
                if (imgFile.renameTo(destinationDir)) {
                    String newImagePath = destinationDir.getPath();
                    if (getType().equals("C4")) SearchAdapter.this.database.saveFolder(getId(), destinationDir.getPath());
                    imageChanged = true;

                    SearchAdapter.this.imageLoader.handleAppEvent(ImageLoader.AppEvent.ChangeImage);
                    int failUri = 0;
                    if (getType().equals("C3")) failUri = R.drawable.gray_artist_icon_round;
                    else if (getType().equals("C2")) failUri = R.drawable.gray_album_icon_round;
                    else if (getType().equals("C4")) failUri = R.drawable.gray_folder_icon;
                    else if (getType().equals("C1")) failUri = R.drawable.gray_music_icon_round;
                    // The new image loads through ImageRenameCallback, which receives both the new
                    // path and the original picked path.
                    SearchAdapter.this.imageLoader.load(newImagePath, imageSize, getImageView(), 50, -1, failUri, new ImageRenameCallback(this, newImagePath, imagePath), true);
                } else {
                    // A failed move shows the error toast and logs the picked path and row id as
                    // Crashlytics keys before reporting.
                    Toaster.makeInfoToastRes(SearchAdapter.this.context, R.string.msg_error_edit_file, 0).show();
                    Crashlytics.setString("imgURL", imagePath);
                    Crashlytics.setString("getIdConteudo()", getId());
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), SearchAdapter.this.context);
                }
                // After a successful move the source path no longer exists, so this delete only
                // has an effect when the move failed, and the picked copy is then removed.
                imgFile.delete();
            } catch (Exception e) {
                Crashlytics.setString("imgURL", imagePath);
                Crashlytics.setString("getIdConteudo()", getId());
                com.lorverix.global.utils.AppUtils.logError(true, e, SearchAdapter.this.context);
                Toaster.makeInfoToastRes(SearchAdapter.this.context, R.string.msg_error_edit_file, 0).show();
            }
        }

        /**
         * Adding to the queue sends only this row's id. Play actions send the search songs
         * followed by the whole audio library. For example, with songIds [12, v7] and a library of
         * [3, 12, 40], the list is [12, v7, 3, 12, 40]; tapping v7 gives position_clicked 1,
         * because the index is looked up in songIds.
         */
        void handleSongAction(PlayAction action) {

            ArrayList<String> listaIdsSearch = new ArrayList<>();

            // For the play actions the list is a copy of songIds, so the library songs added
            // below don't go into the search's own list.
            if (action.equals(PlayAction.AddToQueue))
                listaIdsSearch.add(getId());
            else
                listaIdsSearch = new ArrayList<>(songIds);

            // The list can only be empty for play actions, when songIds has no entries.
            if (listaIdsSearch == null || listaIdsSearch.size() == 0) return;

            /* Appends every library song after the search results */
            if (!action.equals(PlayAction.AddToQueue)) {
                // The appended library part uses the same music, duration and exclude rules as the
                // search but has no text condition and no videos, so songs already in the results
                // appear again after them.
                String[] columns = {MediaStore.Audio.Media._ID};
                String musicFilter = MediaStore.Audio.Media.IS_MUSIC + " AND " +
                        MediaStore.Audio.Media.DURATION + " > " + SearchAdapter.this.settings.getMinSecsMusic(SearchAdapter.this.context) +
                        com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(SearchAdapter.this.context, false);
                String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
                Cursor cursor = SearchAdapter.this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, musicFilter, null, sortOrder);

                if (cursor != null) {
                    for (int i = 0; i <= cursor.getCount() - 1; i++) {
                        cursor.moveToPosition(i);
                        listaIdsSearch.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    }
                    cursor.close();
                }
            }
            // The tapped song is recorded as last played before anything is sent, for all three
            // actions.
            database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Music.ordinal()), getId(), null);
            /* ****** */
            if (action.equals(PlayAction.AddToQueue)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", listaIdsSearch);
                bundle.putInt("position_clicked", 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
            } else if (action.equals(PlayAction.PlayShowFullPlayer)) {
                // PlayShowFullPlayer opens the full-screen player directly with the ids and the
                // clicked index as extras, instead of going through startPlayback.
                Intent i = new Intent(SearchAdapter.this.context, FullScreenPlayerActivity.class);
                i.putExtra("lista_ids", listaIdsSearch);
                i.putExtra("_CallScreen_", "Search ponto 2");
                Integer clickedIndex = songIds.lastIndexOf(getId());
                // A tapped id that is missing from songIds is logged and playback starts from
                // index 0.
                if (clickedIndex == -1) {
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Invalid Search position"), SearchAdapter.this.context);
                    clickedIndex = 0;
                }
                i.putExtra("position_clicked", clickedIndex);
                SearchAdapter.this.context.startActivity(i);
                AppUtils.refreshFragment(host, -1);
            } else if (action.equals(PlayAction.PlayDontShowFullPlayer)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", listaIdsSearch);
                Integer clickedIndex = songIds.lastIndexOf(getId());
                if (clickedIndex == -1) {
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Invalid Search position"), SearchAdapter.this.context);
                    clickedIndex = 0;
                }
                bundle.putInt("position_clicked", clickedIndex);
                bundle.putString("_CallScreen_", "Search ponto 1");
                com.lorverix.musicplayer.utils.AppUtils.startPlayback(SearchAdapter.this.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, SearchAdapter.this.host.getClass().getName(), com.lorverix.musicplayer.utils.AppUtils.ConnectionAction.Add);
                AppUtils.refreshFragment(host, -1);
            }
        }
    }

    /**
     * Returns the ids of an artist's songs. A null or empty id shows a toast and gives an empty
     * list. Audio artists are resolved in two queries, first the artist's album ids and then the
     * songs with both that artist id and one of those albums, ordered by album and then name.
     */
    final ArrayList<String> getArtistSongIds(String artistId) {

        if (artistId == null || artistId.equals("")) {
            com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null id Artist"), context);
            Toaster.makeInfoToastRes(context, R.string.msg_no_selection, Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }

        String minSecs = settings.getMinSecsMusic(context);
        Cursor cursorMusica = null;
        // ids starting with "v" belong to videos
        Boolean isVideo = false;
        if (artistId != null && artistId.startsWith("v"))
            isVideo = true;

        if (!isVideo) {
            String[] columnsAlbunsDoArtista = {
                    MediaStore.Audio.Artists.Albums._ID
            };
            // Integer.parseInt requires a numeric id on this path; the per-artist albums URI lists
            // the albums MediaStore links to that artist.
            Uri targetArtistAlbunsUri = MediaStore.Audio.Artists.Albums.getContentUri("external", Integer.parseInt(artistId));
            String sortOrder = MediaStore.Audio.Artists.Albums.ALBUM + " ASC";
            Cursor cursorAlbunsDoArtista = context.getContentResolver().query(targetArtistAlbunsUri, columnsAlbunsDoArtista, null, null, sortOrder);
            ArrayList<String> ids = new ArrayList<>();

            if (cursorAlbunsDoArtista == null) return new ArrayList<>();
            for (int i = 0; i <= cursorAlbunsDoArtista.getCount() - 1; i++) {
                cursorAlbunsDoArtista.moveToPosition(i);
                ids.add(cursorAlbunsDoArtista.getString(cursorAlbunsDoArtista.getColumnIndex(MediaStore.Audio.Artists.Albums._ID)));
            }
            if (cursorAlbunsDoArtista != null) cursorAlbunsDoArtista.close();

            String[] columnsMusicas = {
                    MediaStore.Audio.Media._ID
            };
            // Album ids are joined into an IN list, so a song whose artist id matches but whose
            // album isn't listed for that artist is left out.
            String selectionMusicas =
                    MediaStore.Audio.Media.IS_MUSIC + " AND " +
                            MediaStore.Audio.Media.DURATION + " > " + minSecs + " and " +
                            MediaStore.Audio.Media.ARTIST_ID + " = ? and " +
                            MediaStore.Audio.Media.ALBUM_ID + " in (" + TextUtils.join(",", ids) + ")" +
                            AppUtils.buildExcludeFilter(context, false);
            String[] selectionArgsMsusicas = {artistId};
            String sortOrder2 = MediaStore.Audio.Media.ALBUM + "," + MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
            cursorMusica = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columnsMusicas, selectionMusicas, selectionArgsMsusicas, sortOrder2);
        } else {
            String[] columns2 = {MediaStore.Video.Media._ID};
            // Video path: the Audio column constants are used against the video table because they
            // resolve to the same column names. COALESCE turns a missing artist into an empty
            // string, so the plain id "v" matches videos that have no artist.
            String selection2 =
                    MediaStore.Audio.Media.DURATION + " > " + minSecs + " and " +
                            "COALESCE(artist," + "'') = ?" +
                            AppUtils.buildExcludeFilter(context, true);
            // Strips the leading "v", so "vX" is compared with artist text "X".
            String[] selectionArgs2 = {artistId != null ? artistId.substring(1, artistId.length()) : null};
            String sortOrder2 = MediaStore.Audio.Media.ALBUM + "," + MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
            if (settings.isShowVideoFiles())
                cursorMusica = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns2, selection2, selectionArgs2, sortOrder2);
        }

        // Video results get the "v" prefix back, so they can be mixed with audio ids in the same
        // list.
        ArrayList<String> ids = new ArrayList<>();
        if (cursorMusica == null) return new ArrayList<>();
        for (int i = 0; i <= cursorMusica.getCount() - 1; i++) {
            cursorMusica.moveToPosition(i);
            if (!isVideo)
                ids.add(cursorMusica.getString(cursorMusica.getColumnIndex(MediaStore.Audio.Media._ID)));
            else
                ids.add("v" + cursorMusica.getString(cursorMusica.getColumnIndex(MediaStore.Video.Media._ID)));
        }
        if (cursorMusica != null) cursorMusica.close();
        return ids;
    }

    /**
     * Returns the ids of the files directly inside one folder path, audio first and then videos,
     * each part sorted by display name.
     */
    final ArrayList<String> getFolderSongIds(String pastaTextView) {
        String minSecs = settings.getMinSecsMusic(context);
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        String selection = MediaStore.Audio.Media.IS_MUSIC + " AND " +
                MediaStore.Audio.Media.DURATION + " > " + minSecs +
                " and " + MediaStore.Audio.Media.DATA + " like ?" +
                AppUtils.buildExcludeFilter(context, false);
        // The LIKE prefix also matches files in subfolders and in sibling folders whose names
        // start the same way, for example "/m/Rock" and "/m/Rockabilly". The loops below keep only
        // files whose PathUtils folder path equals the given path exactly, the same function that
        // produced the folder row ids.
        String[] selectionArgs = {pastaTextView + "%"};
        String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, sortOrder);

        /* ********** ******************/
        /* filter folder for videos   */
        /* ***************** ************** */
        String[] columns2 = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        String selection2 =
                MediaStore.Audio.Media.DURATION + " > " + minSecs +
                        " and " + MediaStore.Audio.Media.DATA + " like ?" +
                        AppUtils.buildExcludeFilter(context, true);
        String[] selectionArgs2 = {pastaTextView + "%"};
        String sortOrder2 = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
        Cursor cursor2 = null;
        // Videos are only searched when the setting shows video files; otherwise cursor2 stays
        // null and only audio ids are returned.
        if (settings.isShowVideoFiles())
            cursor2 = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns2, selection2, selectionArgs2, sortOrder2);

        ArrayList<String> ids = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (PathUtils.getFolderPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))).equals(pastaTextView))
                    ids.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            }
        }
        if (cursor != null) cursor.close();

        if (cursor2 != null && cursor2.getCount() > 0) {
            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToPosition(i);
                // The Audio column constants read the video cursor because they resolve to the
                // same _id and _data names; video ids get the "v" prefix.
                if (PathUtils.getFolderPath(cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.DATA))).equals(pastaTextView))
                    ids.add("v" + cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media._ID)));
            }
        }
        if (cursor2 != null) cursor2.close();

        return ids;
    }

    /**
     * Returns the ids of an album's tracks sorted by display name. A "v"-prefixed id switches to
     * the video table and matches the album text after the prefix.
     */
    final ArrayList<String> getAlbumSongIds(String idAlbum) {
        String[] columns = {MediaStore.Audio.Media._ID};
        String selection;
        String sortOrder;
        Cursor cursor = null;
        String minSecs = settings.getMinSecsMusic(context);
        Boolean isVideo = false;

        if (idAlbum != null && idAlbum.startsWith("v"))
            isVideo = true;

        if (!isVideo) {
            selection =
                    MediaStore.Audio.Media.IS_MUSIC + " AND " +
                            MediaStore.Audio.Media.DURATION + " > " + minSecs + " and " +
                            MediaStore.Audio.Media.ALBUM_ID + " = ?" +
                            AppUtils.buildExcludeFilter(context, false);
            String[] selectionArgs = {idAlbum};
            sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, sortOrder);
        } else {
            // COALESCE lets an id of just "v" match videos whose album is null or empty.
            selection =
                    MediaStore.Audio.Media.DURATION + " > " + minSecs + " and " +
                            "COALESCE(album," + "'') = ?" +
                            AppUtils.buildExcludeFilter(context, true);
            String[] selectionArgs = {(idAlbum != null ? idAlbum.substring(1, idAlbum.length()) : null)};
            sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
            if (settings.isShowVideoFiles())
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, sortOrder);

        }

        // A null or empty cursor gives an empty list, and the empty cursor is closed first.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return new ArrayList<>();
        }
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            if (!isVideo)
                ids.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            else
                ids.add("v" + cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        }
        if (cursor != null) cursor.close();
        return ids;
    }

    /**
     * Entry point for an image picked outside the list. It applies the image to activeHolder, or
     * shows a toast when no holder is set and the host activity is not finishing.
     */
    public void setNewImage(String imagePath) {
        if (activeHolder == null) {
            if (host != null && !((Activity) host).isFinishing())
                Toaster.makeInfoToastRes(host, R.string.msg_img_not_get, Toast.LENGTH_SHORT).show();
        } else {
            activeHolder.applyNewImage(imagePath);
        }
    }
}

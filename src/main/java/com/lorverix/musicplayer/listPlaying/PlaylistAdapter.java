/*
 * Backs the RecyclerView of the playing queue: it holds the queue as a list of media ids and fills
 * song rows from MediaStore metadata, fetched in windows around whichever row is being bound. The
 * constructor reads the queue and the current id from a starting bundle. Binding looks each id up
 * in songDetails, queries more on a miss, and collapses rows whose id the store no longer returns.
 * Reordering, multi-select removal and the batch callbacks all edit playlistIds and then pass
 * through selectItemAt, which keeps selectedId valid and posts the queue as a PlaybackEvent on
 * EventBus. SongViewHolder carries each song row's views and per-row actions, reading the
 * adapter's shared selection state directly.
 */
package com.lorverix.musicplayer.listPlaying;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.player.ItemTouchAdapter;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.FileDeleter;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ItemViewHolder;
import com.lorverix.musicplayer.utils.NewPlaylistDialog;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayer.utils.TimeFormatter;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for the playing list that mixes song rows with ad rows, so an adapter position is not a
 * playlist index. Song positions are mapped back to playlistIds with
 * com.lorverix.musicplayer.utils.AppUtils.getAdjustedPosition before use.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter, RecyclerViewFastScroller.BubbleSectionProvider {

    /**
     * Grid size handed to every AppUtils ad helper (countAds, isAdPosition, bindAdView,
     * getAdjustedPosition), so all of them must see the same pair or adapter positions and
     * playlist indexes fall out of step.
     */
    private static int gridRows = 9;
    private static int gridColumns = 5;
    /**
     * Ad views passed to the AppUtils ad helpers with the grid size; the constructor creates the
     * list empty before counting ad rows.
     */
    public ArrayList<NativeExpressAdView> adViews;
    final OnStartDragListener listener;
    ListPlayingFragment playerHost;
    Context appContext;
    androidx.fragment.app.FragmentActivity hostActivity;
    private int thumbnailSize;
    /**
     * Sentinel title stored by loadMetadataAround for ids the MediaStore query did not return;
     * onBindViewHolder collapses any row carrying it, and keeping the entry cached stops that id
     * being queried again on every bind.
     */
    private String notFoundId = "NOT_FOUND_ID_X1_X2";
    /**
     * Total adapter rows: after construction it is the song count plus the ad rows from countAds,
     * while deleteFromPlaylist sets it to the bare playlist size.
     */
    Integer itemCount = 0;
    /**
     * Id of the current track, or "-1" when there is none; the row whose playlist index matches it
     * gets the highlighted style.
     */
    String selectedId = "-1";
    boolean isScrolling = false;
    /**
     * Read by applySelectionState to switch rows between checkboxes and the options icon.
     */
    boolean selectionMode = false;
    /**
     * Queue as media ids in play order; ids starting with "v" are video ids, others audio ids.
     * Stays null when the constructor gets no bundle or no list.
     */
    ArrayList<String> playlistIds;
    /**
     * One map per checked row, keyed by ItemField names IDItem, PositionInAdapter and ItemUrl;
     * rows are matched by adapter position, not by id.
     */
    ArrayList<HashMap<String, String>> selectedItems = new ArrayList<>();
    /**
     * Metadata cache, one map per id with keys "title", "artist", "duration", "_data", "_id",
     * "album_id" and "album"; entries for ids not found hold only "title" and "_id".
     */
    ArrayList<HashMap<String, String>> songDetails;
    ActionMode actionMode;
    ActionMode.Callback actionModeCallback = new MultiSelectCallback(this);
    SongViewHolder currentHolder;
    /**
     * Tallies for a batch started by replaceSongs, zeroed there and compared with the batch size
     * in onBatchDeleteComplete.
     */
    int failedCount = 0;
    int successCount = 0;
    MediaScannerConnection.OnScanCompletedListener scanListener = new ScanCompletedListener(this);

    /**
     * The full queue and the current id are read from PlaybackCommand.BroadcastExtra keys in the
     * bundle. With a null bundle only the listener, host and empty ad list are set, leaving
     * appContext, hostActivity and playlistIds null and itemCount 0.
     */
    public PlaylistAdapter(RecyclerView recyclerView, Context ctx, androidx.fragment.app.FragmentActivity activity, Bundle start_anim, OnStartDragListener dragListener, ListPlayingFragment player) {
        listener = dragListener;
        playerHost = player;
        adViews = new ArrayList<>();
        if (start_anim == null) {
            return;
        }

        this.appContext = ctx;
        this.hostActivity = activity;
        // Thumbnail size in pixels, passed to the art loader on each bind and to ImageLoader when
        // a cover is replaced.
        this.thumbnailSize = (int) this.appContext.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
        ArrayList<String> retorno = start_anim.getStringArrayList(PlaybackCommand.BroadcastExtra.CompletePlaylist.toString());

        // Without a list the toolbar still shows a count of 0, and no touch listener or scrolling
        // is set up.
        if (retorno == null) {
            itemCount = 0;
            updateTitleCount(itemCount);
            return;
        } else {
            this.playlistIds = retorno;
        }

        recyclerView.setOnTouchListener(new TouchReleaseListener(this));

        // The current id defaults to "-1" when the bundle lacks it.
        this.selectedId = start_anim.getString(PlaybackCommand.BroadcastExtra.IDMusic.name(), "-1");
        itemCount = this.playlistIds.size();
        // The title counts songs only; ad rows are added to itemCount afterwards. For example, 40
        // songs with countAds returning 3 show 40 in the title while the adapter reports 43 rows.
        updateTitleCount(itemCount);

        int countAd = com.lorverix.musicplayer.utils.AppUtils.countAds(adViews, itemCount, gridColumns, gridRows);
        this.itemCount = itemCount + countAd;

        // Scrolls to the current track only when one is known and the queue is non-empty.
        if (!selectedId.equals("-1") && retorno.size() > 0) {
            int selectedPosition = this.playlistIds.indexOf(this.selectedId);
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int por) {
        // View type 1 marks an ad row, which both onCreateViewHolder and onBindViewHolder test
        // for; any other value is a song row.
        return com.lorverix.musicplayer.utils.AppUtils.isAdPosition(adViews, por, gridColumns, gridRows);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int por) {
        if (getItemViewType(por) == 1) {
            try {
                // A failed ad bind is logged and leaves the row as inflated rather than stopping
                // the bind.
                com.lorverix.musicplayer.utils.AppUtils.bindAdView(appContext, adViews, (ItemViewHolder) holder, por, gridColumns, gridRows);
            } catch (Exception err) {
                AppUtils.logError(true, err, appContext);
            }
        } else {
            // From here por is a playlist index, not an adapter position; applySelectionState and
            // startLoading receive this index.
            por = com.lorverix.musicplayer.utils.AppUtils.getAdjustedPosition(adViews, gridColumns, por, gridRows);
            String id = this.playlistIds.get(por);

            // A cache miss triggers one windowed MediaStore query around this index and a second
            // lookup; an id still absent afterwards, as when the query throws, collapses the row
            // below.
            int index = AppUtils.indexOfValue(this.songDetails, id, "_id");
            if (index == -1) {
                loadMetadataAround(por);
                index = AppUtils.indexOfValue(this.songDetails, id, "_id");
            }

            HashMap<String, String> item = null;
            if (index != -1) {
                item = songDetails.get(index);
            }

            // Rows with no metadata or with the sentinel title are shrunk to nothing instead of
            // removed, so the adapter's row count stays unchanged.
            if (index == -1 || item == null || item.get("title").equals(this.notFoundId)) {
                setItemVisibility((SongViewHolder) holder, false);
                return;
            } else {
                setItemVisibility((SongViewHolder) holder, true);
            }

            SongViewHolder container = (SongViewHolder) holder;
            // Non-current rows use the AppUtils white colour resource with its scale and
            // defaultAlpha values; the current row uses global_white with opacities read from
            // dimen resources.
            if (this.selectedId.equals("-1") || this.playlistIds.indexOf(this.selectedId) != por) {
                container.itemView.setSelected(false);

                container.getTitleView().setTextColor(appContext.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
                container.getTitleView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
                AppUtils.applyTextStyle(appContext, container.getTitleView(), -1.0F);
                container.getArtistView().setTextColor(this.appContext.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
                container.getArtistView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);
                AppUtils.applyTextStyle(appContext, container.getArtistView(), -2.0F);
                container.getDurationView().setTextColor(this.appContext.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
                container.getDurationView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);
                AppUtils.applyTextStyle(appContext, container.getDurationView(), -2.0F);

            } else {
                container.itemView.setSelected(true);

                container.getTitleView().setTextColor(appContext.getResources().getColor(R.color.global_white));
                // getValue with resolveRefs true reads a float stored as a dimen; the same
                // TypedValue is reused for the artist and duration alpha.
                TypedValue range = new TypedValue();
                appContext.getResources().getValue(R.dimen.opacityWhitePrimaryTextAndEnabledIconsBlackBackGround, range, true);
                container.getTitleView().setAlpha(range.getFloat());
                AppUtils.applyTextStyle(appContext, container.getTitleView(), -1.0F);

                container.getArtistView().setTextColor(this.appContext.getResources().getColor(R.color.global_white));
                appContext.getResources().getValue(R.dimen.opacityWhiteSecundaryTextBlackBackGround, range, true);
                container.getArtistView().setAlpha(range.getFloat());
                AppUtils.applyTextStyle(appContext, container.getArtistView(), -2.0F);

                container.getDurationView().setTextColor(this.appContext.getResources().getColor(R.color.global_white));
                container.getDurationView().setAlpha(range.getFloat());
                AppUtils.applyTextStyle(appContext, container.getDurationView(), -2.0F);

            }

            String titulo = item.get("title");
            container.setDataPath(item.get("_data"));
            container.getTitleView().setText(titulo);
            container.getTitleView().setTag(item.get("_id"));
            container.getArtistView().setText(item.get("artist"));
            container.setAlbum(item.get("album"));

            // A missing or non-numeric duration is swallowed and leaves the duration text
            // empty.
            try {
                // Duration is stored as milliseconds in text form; TimeFormatter turns it into
                // display form.
                String duration = TimeFormatter.formatMillis(Long.parseLong(item.get("duration")));
                ((SongViewHolder) holder).getDurationView().setText(duration);
            } catch (Exception err) {
                ((SongViewHolder) holder).getDurationView().setText("");
            }

            // A fresh touch listener on each bind ties the reorder handle to whichever recycled
            // holder now shows this row.
            container.getReorderIcon().setOnTouchListener(new DragStartTouchListener(this, holder));
            container.applySelectionState(por);
            // Album art loading is handed to the host's music tab with the file path, album id,
            // song id, this row's playlist index and the thumbnail size.
            playerHost.getMusicTab().startLoading(item.get("_data"), item.get("album_id"), item.get("_id"), container.getAlbumArt(), por, thumbnailSize, getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup por, int i) {
        // i is the view type from getItemViewType; 1 inflates the ad layout and any other value
        // the song row layout.
        if (i == 1) {
            // Inflating with a null root gives a view with no parent; the check detaches it if it
            // has one, since RecyclerView cannot add a view already attached elsewhere.
            View itemView = LayoutInflater.from(por.getContext()).inflate(R.layout.fragment_line_native_ads, null);
            try {
                ViewGroup parent = (ViewGroup) itemView.getParent();
                if (parent != null) {
                    parent.removeView(itemView);
                }
            } catch (Exception w) {

            }

            ItemViewHolder mh = new ItemViewHolder(itemView);
            return mh;
        } else {
            View itemView = LayoutInflater.from(por.getContext()).inflate(R.layout.fragment_tab_musicas, null);
            try {
                ViewGroup parent = (ViewGroup) itemView.getParent();
                if (parent != null) {
                    parent.removeView(itemView);
                }
            } catch (Exception w) {

            }

            SongViewHolder mh = new SongViewHolder(itemView);
            return mh;
        }
    }

    /**
     * Builds the toolbar title as the playinglist string, two spaces, then the count and the
     * musicas string in parentheses, e.g. "<playinglist>  (12 <musicas>)" for 12 songs. appContext
     * is cast to ListPlayingActivity, so any other context throws and is only logged.
     */
    final void updateTitleCount(int itemCount) {
        try {
            TextView title = ((ListPlayingActivity) appContext).findViewById(R.id.activity_list_playing_toolbar_title);
            title.setText(appContext.getString(R.string.playinglist) + "  (" + itemCount + " " + appContext.getString(R.string.musicas) + ")");
        } catch (Exception err) {
            AppUtils.logError(true, err, appContext);
        }
    }

    /**
     * foco is the current track's index, taken before any removal and lowered for each row removed
     * above it, so a deleted current track falls back to the row that followed it.
     */
    void deleteFromPlaylist(ArrayList<HashMap<String, String>> validPositionValues) {
        ArrayList<String> idsi = com.lorverix.musicplayer.utils.AppUtils.extractValues(validPositionValues, ItemField.IDItem.name());
        int foco = playlistIds.indexOf(selectedId);

        for (int i = 0; i < idsi.size(); i++) {
            String id = idsi.get(i);
            // The index is looked up afresh on each pass because earlier removals in this loop
            // shift later ids down.
            int currentPosition = playlistIds.indexOf(id);

            // An id no longer in the queue stops the whole delete: it is logged with the list
            // size, a toast shows and action mode ends, but removals already made stay and no new
            // current track is chosen.
            if (currentPosition == -1) {
                try {
                    Crashlytics.setString("idItens", idsi.toString());
                    Crashlytics.setString("mListaMusicas", String.valueOf(playlistIds.size()));
                    Crashlytics.setString("posicao", String.valueOf(i));
                    AppUtils.logError(true, new Exception("Invalid position on delete from playlist"), appContext);
                } catch (Exception err) {
                }

                app.toast.Toaster.makeInfoToastRes(appContext, R.string.msg_error_delete_file, Toast.LENGTH_SHORT).show();

                if (actionMode != null) actionMode.finish();
                return;
            } else {
                playlistIds.remove(currentPosition);
                // foco follows the current track's index down as rows before it are removed.
                if (currentPosition < foco) foco--;
            }

            // Title and notifications update after each single removal, so a batch of n ids makes
            // n title updates.
            this.itemCount = playlistIds.size();
            updateTitleCount(itemCount);
            notifyItemRemoved(currentPosition);
            notifyItemRangeChanged(currentPosition, playlistIds.size());
        }

        // Worked example: queue a,b,c,d,e with c current gives foco 2; deleting a then c lowers
        // foco to 1 at a and leaves it at 1 at c, so selectItemAt(1) picks d, which now sits at
        // index 1.
        selectItemAt(foco);
        app.toast.Toaster.makeSuccessToastRes(appContext, R.string.msg_no_delete_sucess, Toast.LENGTH_SHORT).show();
        if (actionMode != null) actionMode.finish();

        return;
    }

    /**
     * Fetches metadata for uncached ids near playlist index por and appends it to songDetails. The
     * first load spans 10 before and 10 after; later loads span 20 before and 30 after. Example: a
     * first call with por 5 on a 100-item queue scans indexes -5 to 15, clamped to 0 to 15.
     */
    private void loadMetadataAround(int por) {
        int before, after;
        if (this.songDetails == null || this.songDetails.size() == 0) { //query -10 [song details] +10
            before = 10;
            after = 10;
        } else {
            before = 20;
            after = 30;
        }


        // The TreeSet drops duplicate ids so each is queried once.
        Set<String> pending = new TreeSet<>();
        for (int index = por - before; index <= por + after; index++) {
            if (index >= 0 && index < playlistIds.size()) {
                int found = AppUtils.indexOfValue(songDetails, this.playlistIds.get(index), "_id");
                if (found == -1) {
                    pending.add(playlistIds.get(index));
                }
            }
        }

        ArrayList<String> songIds = new ArrayList<>(pending);
        // Everything in the window is already cached, so no query runs.
        if (songIds.size() == 0) return;

        ArrayList<String> mediaStoreSongIds = new ArrayList<>();
        ArrayList<String> mediaStoreVideoIds = new ArrayList<>();
        for (int i = 0; i < songIds.size(); i++) {
            String id = songIds.get(i);
            // A leading "v" marks a video id; it is stripped for the video query and put back on
            // the cached "_id" so lookups by queue id still match.
            if (id.startsWith("v")) {
                mediaStoreVideoIds.add(id.substring(1, id.length()));
            } else {
                mediaStoreSongIds.add(id);
            }
        }

        try {
            ArrayList<HashMap<String, String>> tempSongDetails = new ArrayList<>();
            String[] proyeccion;
            if (mediaStoreSongIds.size() > 0) {
                proyeccion = new String[]{MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ALBUM};

                // Ids are joined into an IN clause, e.g. ids 12 and 40 give "is_music AND _id in
                // (12,40)"; rows not flagged as music are not returned and so fall through as not
                // found.
                String selectionSong = MediaStore.Audio.AudioColumns.IS_MUSIC + " AND " + MediaStore.Audio.AudioColumns._ID + " in (" + TextUtils.join(",", mediaStoreSongIds) + ")";

                Cursor cursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proyeccion, selectionSong, null, null);

                if (cursor != null && cursor.getCount() > 0) {

                    // Each returned id is removed from mediaStoreSongIds, so after the loop that
                    // list holds only ids the store did not return.
                    for (int i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);
                        HashMap<String, String> item = new HashMap<>();
                        item.put("title", com.lorverix.musicplayer.utils.AppUtils.getTitleOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)), appContext));
                        item.put("artist", com.lorverix.musicplayer.utils.AppUtils.getArtistOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)), appContext));
                        item.put("duration", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));
                        item.put("_data", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
                        item.put("_id", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID)));
                        item.put("album_id", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)));
                        item.put("album", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));

                        tempSongDetails.add(item);
                        mediaStoreSongIds.remove(mediaStoreSongIds.indexOf(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID))));
                    }
                }
                if (cursor != null) cursor.close();

                // Each unmatched id gets a sentinel entry, so it counts as cached and its row is
                // collapsed rather than queried again.
                for (int i = 0; i < mediaStoreSongIds.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", notFoundId);
                    item.put("_id", mediaStoreSongIds.get(i));

                    tempSongDetails.add(item);
                }
            }

            // Video rows fill the same keys; here the video ALBUM column fills both "album_id" and
            // "album".
            if (mediaStoreVideoIds.size() > 0) {
                proyeccion = new String[]{MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.ARTIST, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.ALBUM};
                String selectionVideo = MediaStore.Video.VideoColumns._ID + " in (" + TextUtils.join(",", mediaStoreVideoIds) + ")";

                Cursor cursor = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proyeccion, selectionVideo, null, null);
                if (cursor != null && cursor.getCount() > 0) {

                    for (int i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);

                        HashMap<String, String> item = new HashMap<>();
                        item.put("title", com.lorverix.musicplayer.utils.AppUtils.getTitleOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE)), appContext));
                        item.put("artist", com.lorverix.musicplayer.utils.AppUtils.getArtistOrUnknown(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST)), appContext));
                        item.put("duration", cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                        item.put("_data", cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)));
                        item.put("album_id", cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.ALBUM)));
                        item.put("album", cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.ALBUM)));
                        item.put("_id", "v" + cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)));

                        tempSongDetails.add(item);
                        mediaStoreVideoIds.remove(mediaStoreVideoIds.indexOf(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID))));
                    }
                }
                if (cursor != null) cursor.close();

                for (int i = 0; i < mediaStoreVideoIds.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", notFoundId);
                    item.put("_id", "v" + mediaStoreVideoIds.get(i));

                    tempSongDetails.add(item);
                }
            }

            // Results are appended only at the end, so if either query throws, nothing from this
            // call is cached and the next bind of a missing row queries again.
            if (songDetails == null) {
                songDetails = new ArrayList<>();
            }

            this.songDetails.addAll(tempSongDetails);
        } catch (Exception err) {
            AppUtils.logError(true, err, appContext);
        }
    }

    /**
     * Zeroes the tallies, then builds a FileDeleter with a BatchFetchCallback holding the selected
     * rows; the adapter keeps no reference to either, and onBatchDeleteComplete later reads the
     * tallies.
     */
    void replaceSongs(ArrayList<HashMap<String, String>> validPositionValues) {
        successCount = 0;
        failedCount = 0;
        final ArrayList<HashMap<String, String>> finalValidPositionValues = validPositionValues;

        FileDeleter deleteFiles = new FileDeleter(appContext, new BatchFetchCallback(this, finalValidPositionValues));
    }

    /**
     * Updates the activity's copy of the queue first, then posts a PlaybackEvent carrying the ids,
     * the current index and a caller tag; playOnCallback picks the play or no-play command. A null
     * hostActivity, as left by a constructor with no bundle, only logs.
     */
    void sendPlayCommand(Boolean playOnCallback) {
        if (hostActivity == null) {
            AppUtils.logError(true, new Exception("My: Lost Activity"), appContext);
            return;
        }
        Bundle data = new Bundle();
        data.putStringArrayList("lista_ids", this.playlistIds);
        int position = this.playlistIds.indexOf(this.selectedId);
        // A current id missing from the queue, including "-1", falls back to index 0.
        if (position == -1) {
            position = 0;
        }


        try {
            ((ListPlayingActivity) hostActivity).setCurrentPlaylist(playlistIds, selectedId);
        } catch (Exception err) {
            AppUtils.logError(true, err, appContext);
        }

        data.putInt("position_clicked", position);
        data.putString("_CallScreen_", "ListPlaying ponto 1");

        if (playOnCallback) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComandPlaylistFromListPlayingDoPlay, data));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComandPlaylistFromListPlayingNotPlay, data));
        }
    }

    /**
     * por is the wanted visibility. A row is collapsed to zero size and GONE, or restored to full
     * width and wrapped height; the "NotVisible" tag records the collapsed state so a recycled
     * holder changes layout only when the state flips.
     */
    private void setItemVisibility(SongViewHolder container, Boolean por) {
        if (por && container.getContainer().getTag() != null && container.getContainer().getTag().equals("NotVisible")) {
            RelativeLayout.LayoutParams newMedidas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            container.getContainer().setLayoutParams(newMedidas);
            container.getContainer().setVisibility(View.VISIBLE);
            container.getContainer().setTag(null);

        } else if (!por && (container.getContainer().getTag() == null || !container.getContainer().getTag().equals("NotVisible"))) {
            RelativeLayout.LayoutParams newMedidas = new RelativeLayout.LayoutParams(0, 0);

            container.getContainer().setLayoutParams(newMedidas);
            container.getContainer().setVisibility(View.GONE);
            container.getContainer().setTag("NotVisible");
        }
    }

    /**
     * Re-points selectedId only when it has vanished from the queue and then plays the new choice;
     * if it is still present, the queue is resent without playing.
     */
    private void selectItemAt(final int selectedPositionM) {
        if (this.playlistIds.indexOf(this.selectedId) == -1) {// Can happen when the current id is removed
            int newSelectedPositionM;
            // The old index is past the end or unset (-1), so selection wraps to the first item.
            // For example, deleting the current track at index 4 of 5 leaves 4 items and selects
            // index 0. Deleting it at index 2 selects the track that moved into index 2.
            if (selectedPositionM >= playlistIds.size() || selectedPositionM < 0) {
                if (playlistIds.size() > 0) {
                    newSelectedPositionM = 0;
                    selectedId = playlistIds.get(newSelectedPositionM);
                } else {
                    newSelectedPositionM = -1;
                    selectedId = "-1";
                }
            } else {
                newSelectedPositionM = selectedPositionM;
                selectedId = playlistIds.get(newSelectedPositionM);
            }

            // After emptying the queue selectedId is "-1", so sendPlayCommand sends position 0
            // with an empty id list.
            sendPlayCommand(true);
        } else {
            sendPlayCommand(false);
            return;
        }
    }

    /**
     * Swipe dismissal leaves the queue untouched.
     */
    @Override
    public void onItemDismiss(int por) {

    }

    /**
     * The fast scroller bubble gets empty text for every position.
     */
    @Override
    public String getSectionText(int i) {
        return "";
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            // Refuses a drop onto an ad row; both adapter positions are mapped to playlist indexes
            // before swapping ids, while the move notification uses the adapter positions.
            if (getItemViewType(toPosition) == 1) return false;
            Collections.swap(playlistIds, com.lorverix.musicplayer.utils.AppUtils.getAdjustedPosition(adViews, gridColumns, fromPosition, gridRows), com.lorverix.musicplayer.utils.AppUtils.getAdjustedPosition(adViews, gridColumns, toPosition, gridRows));
            notifyItemMoved(fromPosition, toPosition);
            return playlistIds != null;
        } catch (Exception err) {
            // Any failure in mapping or swapping is logged and reported as no move.
            AppUtils.logError(true, err, appContext);
            return false;
        }
    }

    /**
     * Only a non-empty queue opens the dialog, which receives the ids.
     */
    public void sharePlaylist() {
        if (this.playlistIds != null && this.playlistIds.size() != 0) {
            NewPlaylistDialog newPlaylist = new NewPlaylistDialog(appContext, this.playlistIds, null);
        }
    }

    /**
     * Moves the image at imgURL in as the cover of currentHolder, also sending a metadata update;
     * with no current holder a toast shows instead, and only while the activity is not finishing.
     */
    public void updateItemImage(String imgURL) {
        if (this.currentHolder == null) {
            Activity activity = hostActivity;
            if (activity != null && !activity.isFinishing())
                app.toast.Toaster.makeInfoToastRes(hostActivity, R.string.msg_img_not_get, Toast.LENGTH_SHORT).show();
            return;
        }

        currentHolder.updateCoverImage(imgURL, true);
    }

    /**
     * Action mode ends right after the picker is created.
     */
    void addToPlaylist(ArrayList<String> validPositionFiles) {
        PlaylistSelectDialog save = new PlaylistSelectDialog(appContext, validPositionFiles, null);
        if (actionMode != null) actionMode.finish();
    }

    /**
     * Acts only once successCount plus failedCount reaches alteringCount. All failures show an
     * error, all successes show done, a mix shows partial; e.g. 3 items with 2 done and 1 failed
     * show partial. With alteringCount 0 no toast shows. In each case the current track is then
     * re-resolved and action mode ends.
     */
    final void onBatchDeleteComplete(Context context, int alteringCount, int selectedPositionM) {
        if (alteringCount == failedCount + successCount) {
            if (successCount == 0 && failedCount > 0) {
                app.toast.Toaster.makeInfoToastRes(context, R.string.msg_error_delete_file, Toast.LENGTH_SHORT).show();
            } else if (successCount > 0 && failedCount == 0) {
                app.toast.Toaster.makeSuccessToastRes(context, R.string.msg_done, Toast.LENGTH_SHORT).show();
            } else if (successCount > 0 && failedCount >= 0) {
                app.toast.Toaster.makeInfoToastRes(context, R.string.msg_error_delete_partial, Toast.LENGTH_SHORT).show();
            }
            selectItemAt(selectedPositionM);

            if (actionMode != null) actionMode.finish();
        }
    }

    /**
     * Redraws the rows holding the previous and the new current id, looked up by playlist index;
     * errors are logged.
     */
    void refreshItemsById(String oldId, String newId) {
        try {
            notifyItemChanged(playlistIds.indexOf(oldId));
            notifyItemChanged(playlistIds.indexOf(newId));
        } catch (Exception err) {
            AppUtils.logError(true, err, appContext);
        }
    }

    /**
     * Song row holder bound to the enclosing adapter, so it reads and writes selectedItems,
     * selectionMode and selectedId directly.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        final PlaylistAdapter owner = PlaylistAdapter.this;
        private final TextView titleView;
        private final TextView artistView;
        private final TextView durationView;
        private final SimpleDraweeView reorderIcon;
        private final SimpleDraweeView albumArt;
        private final ImageView optionsIcon;
        private String dataPath;
        private String album;
        private RelativeLayout container;
        private View rootView;
        /**
         * Set once a new cover file is in place and cleared again when updateCoverImage also sends
         * the metadata update.
         */
        Boolean imageUpdated = false;

        public SongViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            // Click, long-click and options listeners each get this holder and the adapter.
            itemView.setOnClickListener(new ItemClickListener(this, PlaylistAdapter.this));
            this.rootView.setOnLongClickListener(new ItemLongClickListener(this, PlaylistAdapter.this));

            titleView = itemView.findViewById(R.id.fragment_tab_musicas_nome_musica);
            artistView = itemView.findViewById(R.id.fragment_tab_musicas_artista_musica);
            durationView = itemView.findViewById(R.id.fragment_tab_musicas_duracao_musica);
            reorderIcon = itemView.findViewById(R.id.fragment_tab_musicas_img_reorder_icon);
            albumArt = itemView.findViewById(R.id.fragment_tab_musicas_img_musica);
            container = itemView.findViewById(R.id.fragment_tab_musicas_conatiner_principal);
            optionsIcon = itemView.findViewById(R.id.fragment_tab_musicas_options_icon);

            optionsIcon.setOnClickListener(new OptionsClickListener(this, PlaylistAdapter.this));
        }

        /**
         * Shows a success toast, then posts a metadata update holding the file path plus the
         * title, artist and album as currently shown in this row, under the keys caminhoMusica,
         * nome, artista and album, and has AppUtils refresh the host fragment.
         */
        final void sendMetadataUpdate() {
            app.toast.Toaster.makeSuccessToast(appContext, appContext.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_LONG, true).show();
            Bundle data = new Bundle();
            data.putString("caminhoMusica", getDataPath());
            data.putString("nome", getTitleView().getText().toString());
            data.putString("artista", getArtistView().getText().toString());
            data.putString("album", getAlbum());
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Metadata_Update, data));

            com.lorverix.musicplayer.utils.AppUtils.refreshFragment(hostActivity, -1);
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getDataPath() {
            return dataPath;
        }

        /**
         * Returns the value it stores.
         */
        public String setDataPath(String dataPath) {
            this.dataPath = dataPath;
            return dataPath;
        }

        public RelativeLayout getContainer() {
            return this.container;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public SimpleDraweeView getAlbumArt() {
            return albumArt;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getArtistView() {
            return artistView;
        }

        public ImageView getReorderIcon() {
            return reorderIcon;
        }

        /**
         * After clearing ImageCacheLoader's files for this song's path, moves the image at imgURL
         * into the app's external files directory, replacing any earlier file under the same name.
         */
        final void updateCoverImage(String imgURL, boolean updateMetadata) {
            try {
                File newFile = new File(imgURL);

                ImageCacheLoader.deleteCachedFiles(appContext, this.getDataPath());

                // Hashing the data path gives each song one fixed cover file name; since
                // String.hashCode may be negative, a name such as "MST_HD_-4213" can occur.
                File arquivo = new File(appContext.getExternalFilesDir(null), "MST_HD_" + getDataPath().hashCode());

                if (arquivo.exists()) {
                    arquivo.delete();
                }

                // A failed rename shows an error toast and is logged with imgURL and the item id.
                if (newFile.renameTo(arquivo)) {
                    final String newPath = arquivo.getPath();

                    // ImageLoader is told an image changed before the new file is loaded into this
                    // row's art view with the thumbnail size and placeholder drawable.
                    imageUpdated = true;
                    ImageLoader.getInstance(appContext).handleAppEvent(ImageLoader.AppEvent.ChangeImage);

                    if (updateMetadata) {
                        imageUpdated = false;
                        this.sendMetadataUpdate();
                    }

                    ImageLoader.getInstance(appContext).load(newPath, thumbnailSize, this.getAlbumArt(), 50, -1, R.drawable.music_branco72dp, new RenameCallback(this, newPath, imgURL), true);

                } else {
                    app.toast.Toaster.makeInfoToastRes(appContext, R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();
                    Crashlytics.setString("imgURL", imgURL);
                    Crashlytics.setString("getIdConteudo()", String.valueOf(this.getItemId()));
                    AppUtils.logError(true, new Exception("Can't rename file"), appContext);
                }

                // After a successful rename nothing remains at imgURL; after a failed one this
                // tries to remove the source file.
                newFile.delete();

            } catch (Exception err) {
                Crashlytics.setString("imgURL", imgURL);
                Crashlytics.setString("getIdConteudo()", String.valueOf(this.getItemId()));
                AppUtils.logError(true, err, appContext);
                app.toast.Toaster.makeInfoToastRes(appContext, R.string.msg_error_edit_file, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Toggles this row in selectedItems, keyed by its adapter position: a present entry is
         * removed, otherwise one is added with the id, position and file. actionMode must be
         * active, since its title is set to the new count, e.g. "3" after checking a third row.
         */
        final void toggleSelection(String fileRef, String selectedFile, int position) {
            int index = AppUtils.indexOfValue(PlaylistAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), ItemField.PositionInAdapter.name());
            Boolean isSelected = index != -1;

            if (isSelected) {
                PlaylistAdapter.this.selectedItems.remove(index);

            } else {
                HashMap<String, String> archiveInfo = new HashMap<>();
                archiveInfo.put(ItemField.IDItem.name(), fileRef);
                archiveInfo.put(ItemField.PositionInAdapter.name(), String.valueOf(getAdapterPosition()));
                archiveInfo.put(ItemField.ItemUrl.name(), selectedFile);
                PlaylistAdapter.this.selectedItems.add(archiveInfo);
            }

            actionMode.setTitle(String.valueOf(selectedItems.size()));
            applySelectionState(position);
        }

        /**
         * Draws one of three states: in selection mode a tinted checked or unchecked box with the
         * reorder handle hidden, otherwise the options dots with the handle shown. Selection is
         * matched by adapter position, while position is the playlist index compared with the
         * current track.
         */
        public void applySelectionState(int position) {
            Boolean isSelected = AppUtils.indexOfValue(PlaylistAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), ItemField.PositionInAdapter.name()) != -1;

            if (isSelected && selectionMode) {
                Drawable icone = androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.checkbox_checked_31dp_fortint);
                icone.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                optionsIcon.setImageDrawable(icone);
                rootView.setSelected(true);
                getReorderIcon().setVisibility(View.INVISIBLE);

            } else if (!isSelected && selectionMode) {
                Drawable icone = androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.checkbox_unchecked_31dp);
                icone.setColorFilter(com.lorverix.musicplayer.utils.AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                optionsIcon.setImageDrawable(icone);
                rootView.setSelected(false);
                getReorderIcon().setVisibility(View.INVISIBLE);

            } else {
                optionsIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.optionsdots_pd_no_shadow_31dp));
                // No current item, or this row is not the current item
                if (selectedId.equals("-1")
                        || playlistIds.indexOf(selectedId) != position) {
                    // The current track's row keeps the selected state set during binding.
                    rootView.setSelected(false);
                }
                getReorderIcon().setVisibility(View.VISIBLE);
            }
        }
    }
}

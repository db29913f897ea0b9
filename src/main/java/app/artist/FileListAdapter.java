/*
 * Builds a grid of artist cards from the media store. The constructor queries audio artists and,
 * when video files are shown, groups video rows by artist into extra entries whose ids start with
 * "v", then sorts the combined list once. onBindViewHolder fills each card's name, track count and
 * artwork from that list, and each holder passes itself and the adapter to its click, long-click
 * and options listeners. Selection state lives in selectedItems, keyed by adapter position, and
 * shows through the menu icon and the row's selected flag. loadSongIds turns an entry id into
 * media ids, and runAction throttles requests before starting LoadItemsTask.
 */
package app.artist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImageType;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also provides the fast-scroller bubble text: the upper-cased first letter of each artist name.
 */
@SuppressLint("InflateParams")
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ItemHolder> implements RecyclerViewFastScroller.BubbleSectionProvider {

    View emptyView;
    FragmentActivity activity;
    BaseRecyclerFragment fragment;
    ActionMode actionMode;
    /**
     * Time of the last accepted runAction call. Calls within two seconds of it are dropped.
     */
    public long lastClickTime;
    MusicDatabaseHelper database;
    Context context;
    /**
     * While false, updateSelectionIcon shows the plain option icon whatever selectedItems holds.
     */
    boolean selectionEnabled = false;
    /**
     * Each entry maps SelectionKey names to the item id, the adapter position as a string and the
     * artwork URL. Lookups match on the position.
     */
    ArrayList<HashMap<String, String>> selectedItems = new ArrayList<>();
    /**
     * Side in pixels of every square card. It is computed once in the constructor and applied to
     * the image and card of each holder.
     */
    int cardSize;
    ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    /**
     * Each map holds _id, artist, number_of_tracks and ART_URL_FOR_VIDEO. Entries built from video
     * rows have a "v"-prefixed _id.
     */
    ArrayList<HashMap<String, String>> artistItems;
    /**
     * Set once in the constructor to the list size, or 0 on an empty list or a failed build.
     * getItemCount reports this value, not artistItems.size().
     */
    Integer itemCount;
    /**
     * Holder that updateArtistImage forwards a new image path to. While it is null, a toast is
     * shown instead.
     */
    ItemHolder activeHolder;
    private ImageLoader imageLoader;
    private AppSettings settings;

    public FileListAdapter(Context context, FragmentActivity activity, BaseRecyclerFragment fragment) {
        super();

        // Serves only as the zero item count for empty or failed loads.
        Integer hasAlbumArt = 0;

        AppUtils.setScreenName("Artist Frag");
        int columns = AppUtils.getAdWidth(context);
        // Divides the screen width, less one gap per column plus one, by the column count.
        // Example: 1080 px, 16 px padding, 3 columns gives (1080 - 4*16) / 3 = 338.
        cardSize = (int) ((context.getResources().getDisplayMetrics().widthPixels - ((columns + 1) * context.getResources().getDimension(R.dimen.padding_entre_cards))) / columns);

        Cursor cursorArtistas = null;
        Cursor cursorVideos = null;
        Uri allSongsuri;

        try {
            this.fragment = fragment;
            this.context = context;
            this.activity = activity;
            imageLoader = ImageLoader.getInstance(this.context.getApplicationContext());
            database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());
            settings = AppSettings.getInstance(this.context);

            allSongsuri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
            String sortOrder = "artist ASC";

            String[] projection = {MediaStore.Audio.Artists._ID, "artist", MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
            // The rows come back sorted by artist name, but the final order is set by the sort
            // further down.
            cursorArtistas = context.getContentResolver().query(allSongsuri, projection, null, null, sortOrder);

            String minSecs = settings.getMinSecsMusic(context);
            // minSecs is joined into the selection text, so only videos longer than that many
            // seconds count. The exclude filter is appended after it.
            String condicao = MediaStore.Video.Media.DURATION + " > " + minSecs + AppUtils.buildExcludeFilter(context, true);
            Uri allSongs = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String sortTitle = "artist ASC";
            String[] songProjection = {MediaStore.Video.VideoColumns.ARTIST, MediaStore.Video.VideoColumns.DATA};

            // With video files hidden, cursorVideos stays null and no video entries are built.
            if (settings.isShowVideoFiles())
                cursorVideos = context.getContentResolver().query(allSongs, songProjection, condicao, null, sortTitle);

            //Artistas
            artistItems = new ArrayList<>();

            // Each audio artist row becomes one map. Its name goes through getArtistOrUnknown and
            // it has no video artwork URL.
            if (cursorArtistas != null && cursorArtistas.getCount() > 0) {
                for (int loop = 0; loop <= cursorArtistas.getCount() - 1; loop++) {
                    cursorArtistas.moveToPosition(loop);

                    HashMap<String, String> map = new HashMap<>();
                    map.put(MediaStore.Audio.Artists._ID, cursorArtistas.getString(cursorArtistas.getColumnIndex(MediaStore.Audio.Artists._ID)));
                    map.put(MediaStore.Audio.ArtistColumns.ARTIST, AppUtils.getArtistOrUnknown(cursorArtistas.getString(cursorArtistas.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST)), context));
                    map.put(MediaStore.Audio.Artists.NUMBER_OF_TRACKS, cursorArtistas.getString(cursorArtistas.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
                    map.put("ART_URL_FOR_VIDEO", "");
                    artistItems.add(map);
                }
            }

            /* Videos de Artistas com artistas em branco; Artistas Desconhecidos */
            int qtdeArtistaDesc = 0;

            // Across iterations these hold the artist of the current group, the previous row's
            // artist and the previous row's data path.
            String prevArtista = "";
            String artistaBlank = "";
            String uri = "";
            String artist;


            if (cursorVideos != null && cursorVideos.getCount() > 0) {
                // one extra pass after the last row flushes the final artist group
                for (int loop = 0; loop <= cursorVideos.getCount(); loop++) {

                    // The extra pass does not move the cursor, so it still sits on the last row
                    // and the reads below stay valid.
                    Boolean loopLast = loop == cursorVideos.getCount();

                    if (!loopLast)
                        cursorVideos.moveToPosition(loop);

                    artist = cursorVideos.getString(cursorVideos.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST));
                    if (artist == null)
                        artist = "";

                    // Seeds the group with the first row's artist, so the first row is counted
                    // instead of flushing an empty group.
                    if (loop == 0)
                        prevArtista = artist;

                    // Because rows are sorted by artist, equal names are contiguous. Example: rows
                    // A, A, B count A to 2, flush "vA" when B arrives, then flush "vB" with count
                    // 1 on the extra pass.
                    if (artist.equals(prevArtista) && !loopLast) {
                        qtdeArtistaDesc = qtdeArtistaDesc + 1;
                    } else {

                        // The flushed group takes its name and artwork path from the previous row,
                        // not from the row that ended the group.
                        HashMap<String, String> map = new HashMap<>();

                        // The "v" prefix tells loadSongIds this is a video entry. A null artist
                        // gives the id "v", which loadSongIds matches against COALESCE(artist,'')
                        // = ''.
                        map.put("_id", "v" + artistaBlank);
                        map.put("artist", AppUtils.getArtistOrUnknown(artistaBlank, context));
                        map.put("number_of_tracks", String.valueOf(qtdeArtistaDesc));
                        map.put("ART_URL_FOR_VIDEO", uri);

                        artistItems.add(map);

                        prevArtista = artist;
                        // The count restarts at 1 because the current row opens the new group.
                        qtdeArtistaDesc = 1;
                    }

                    // Remembers this row's artist for the next flush.
                    if (artist == null)
                        artistaBlank = "";
                    else
                        artistaBlank = artist;

                    // Remembers this row's file path, so each group's artwork URL is the path of
                    // its last row.
                    uri = cursorVideos.getString(cursorVideos.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

                }
            }

            try {
                // Audio and video entries are sorted together by the column read from the database
                // for index 3. They are then reversed when the InverseForArtist parameter parses
                // as true.
                Collections.sort(artistItems, new MetadataComparator(AppUtils.getSortColumn(database, 3), Boolean.valueOf(false)));
                if (Boolean.valueOf(database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForArtist)))
                    artistItems = AppUtils.reverseList(artistItems);
            } catch (Exception ex) {
                // If sorting fails, the error is logged and the list keeps its build order.
                com.lorverix.global.utils.AppUtils.logError(true, ex, this.context);
            }

            if (artistItems != null && artistItems.size() != 0)
                itemCount = artistItems.size();
            else
                itemCount = hasAlbumArt;

        } catch (Exception ex) {
            // Any failure while building leaves zero items shown, even if artistItems is partly
            // filled.
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
            itemCount = hasAlbumArt;

        } finally {
            // Runs on every path, so both cursors are closed even after an exception.
            if (cursorArtistas != null)
                cursorArtistas.close();

            if (cursorVideos != null)
                cursorVideos.close();

        }
    }

    @Override
    public int getItemCount() {
        // Unboxes the count fixed at construction. Later changes to artistItems are not reflected
        // here.
        return itemCount;
    }

    /**
     * Numeric ids resolve to audio media ids, and "v"-prefixed ids to video ids that also carry
     * the "v". An empty id, a null cursor or any exception returns an empty list.
     */
    final ArrayList<String> loadSongIds(String artistID) {
        try {

            // An empty id is logged along with the item count, and the no-selection handling is
            // posted to the UI thread before returning empty.
            if (artistID == null || artistID.equals("")) {
                try {
                    Crashlytics.setString("qtdeItens", itemCount == null ? "null" : itemCount.toString());
                } catch (Exception ex) {
                }
                com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null id Artist"), context);
                activity.runOnUiThread(new NoSelectionRunnable(this));
                return new ArrayList<>();
            }

            String minSecs = settings.getMinSecsMusic(context);
            Cursor cursor = null;
            Boolean isVideo = false;

            if (artistID != null && artistID.startsWith("v")) {
                isVideo = true;
            }

            if (!isVideo) {
                String[] albums_pjc = new String[]{MediaStore.Audio.Albums._ID};
                // A non-numeric id throws here, and the outer catch turns that into an empty list.
                Uri album_uri = MediaStore.Audio.Artists.Albums.getContentUri("external", Integer.parseInt(artistID));
                Cursor albumsCursor = context.getContentResolver().query(album_uri, albums_pjc, null, null, "album ASC");
                ArrayList<String> selArgs = new ArrayList<>();

                if (albumsCursor == null) {
                    return new ArrayList<>();
                }

                // Collects the ids of this artist's albums for the IN clause below.
                for (int i1 = 0; i1 <= albumsCursor.getCount() - 1; i1++) {
                    albumsCursor.moveToPosition(i1);
                    selArgs.add(albumsCursor.getString(albumsCursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
                }

                if (albumsCursor != null)
                    albumsCursor.close();


                // Keeps music rows longer than minSecs whose artist id equals the bound argument
                // and whose album is among those just collected. The album ids and minSecs are
                // joined into the text.
                String selection = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > " + minSecs + " and " + MediaStore.Audio.AudioColumns.ARTIST_ID + " = ? and " + MediaStore.Audio.AudioColumns.ALBUM_ID + " in (" + TextUtils.join(",", selArgs) + ")" + AppUtils.buildExcludeFilter(context, Boolean.valueOf(false));

                String[] colunas = new String[]{MediaStore.Audio.Media._ID};
                String[] parametros = new String[]{artistID};

                // Orders the tracks by album, then by display name.
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, colunas, selection, parametros, "album,_display_name ASC");
            } else {
                // COALESCE makes rows with no artist match the empty name carried by a bare "v"
                // id.
                String selection = MediaStore.Video.Media.DURATION + " > " + minSecs + " and COALESCE(" + MediaStore.Video.Media.ARTIST + ",'') = ?" + AppUtils.buildExcludeFilter(context, Boolean.valueOf(true));
                // Strips the prefix, so "vABC" queries the artist "ABC".
                String[] parametros = new String[]{artistID.substring(1, artistID.length())};
                String[] colunas = new String[]{MediaStore.Video.Media._ID};

                // With video files hidden, the cursor stays null and the method returns an empty
                // list.
                if (settings.isShowVideoFiles())
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, colunas, selection, parametros, "album,_display_name ASC");
            }

            final ArrayList<String> musicaArray = new ArrayList<>();

            if (cursor == null) {
                return new ArrayList<>();
            } else {
                for (int loop = 0; loop <= cursor.getCount() - 1; loop++) {
                    cursor.moveToPosition(loop);
                    // Video ids get the "v" prefix so callers can tell them apart from audio ids.
                    if (!isVideo)
                        musicaArray.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    else
                        musicaArray.add("v" + cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                }
            }
            if (cursor != null)
                cursor.close();

            return musicaArray;

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
            return new ArrayList<>();
        }

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;

        // Inflated with no root, so layout attributes on the item's root are not turned into
        // params. ItemHolder sizes the image and card itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_artistas_grid, null);

        // detach the inflated view from any parent before handing it to the holder
        try {
            ViewGroup viewGroup = (ViewGroup) itemView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(itemView);
            }
        } catch (Exception ex) {
        }

        return new ItemHolder(itemView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {

        // A recycled holder is reset and shown the default artist image first, so it doesn't keep
        // the previous artist's picture while new artwork loads.
        holder.getArtistImage().setAlpha(0.8f);
        holder.getArtistImage().setTag(null);

        imageLoader.load("", cardSize, holder.getArtistImage(), 0, R.drawable.artist_default, -1, null, false);

        final String idArtista = artistItems.get(position).get("_id");
        String nomeArtista = artistItems.get(position).get("artist");

        holder.getNameView().setText(nomeArtista);
        // The tag carries the entry's _id. renameArtistImage reads it to name the saved image
        // file.
        holder.getNameView().setTag(idArtista);
        holder.getNameView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
        holder.getNameView().setAlpha(AppUtils.scale);
        com.lorverix.global.utils.AppUtils.applyTextStyle(context, holder.getNameView(), -1.0F);

        String getTracksCount = artistItems.get(position).get("number_of_tracks");
        String trackLabel = context.getResources().getString(R.string.musicas);
        // Produces text such as "12 " followed by the localized songs label.
        String resultText = getTracksCount + " " + trackLabel;

        holder.getTrackCountView().setText(resultText);
        holder.getTrackCountView().setTextColor(context.getResources().getColor(AppUtils.whiteColorRes));
        holder.getTrackCountView().setAlpha(AppUtils.defaultAlpha);
        com.lorverix.global.utils.AppUtils.applyTextStyle(context, holder.getTrackCountView(), -2.0F);

        // Refreshes the icon from selectedItems for this holder's current position.
        holder.updateSelectionIcon();

        try {

            // Requests artwork by name and id, passing the video file path, which is empty for
            // audio entries. A failure is logged and the card keeps the default image.
            fragment.getImageCache().requestArtwork(ImageType.imgArtista, holder.getArtistImage(), nomeArtista, idArtista, artistItems.get(position).get("ART_URL_FOR_VIDEO"), null, null, R.drawable.artist_default);

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
        }

    }

    @Override
    public String getSectionText(int position) {
        String name = "";
        try {
            // Example: "beatles" yields "B". An empty name, or any exception such as a bad
            // position, yields "".
            name = AppUtils.getArtistOrUnknown(artistItems.get(position).get("artist"), context);
            if (name == null || name.equals("")) {
                return "";
            }
            return name.substring(0, 1).toUpperCase(Locale.US);
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
            return "";
        }
    }

    public void updateArtistImage(String path) {

        if (activeHolder == null) {
            // The toast is skipped when the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                Toast toast = Toaster.makeInfoToastRes(activity, R.string.msg_img_not_get, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            activeHolder.renameArtistImage(path);
        }
    }

    final void runAction(PlayAction action, String firstExtra, String secondExtra) {
        // ignore repeated requests within two seconds
        if (System.currentTimeMillis() - lastClickTime <= 2000L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The fourth slot is left null.
        Object[] params = new Object[4];
        params[0] = action;
        params[1] = firstExtra;
        params[2] = secondExtra;

        try {
            // Shows the activity's scan progress bar before the task starts. A missing view is
            // only logged.
            activity.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, context);
        }

        // Each call runs a new LoadItemsTask on a new ThreadExecutor.
        new LoadItemsTask(this).executeOnExecutor(new ThreadExecutor(this), params);
    }

    public void runAction(PlayAction action) {
        runAction(action, null, null);
    }

    /**
     * Holds one card's views and sizes the image and card to cardSize. The card's listeners
     * receive both this holder and the adapter.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {


        private final SimpleDraweeView artistImage;
        private final CarvalhoCardView card;
        private final TextView nameView;
        private final TextView trackCountView;
        private final ImageView menuIcon;
        /**
         * Set to true once renameArtistImage has moved a new image into place.
         */
        Boolean imageUpdated = false;
        final FileListAdapter adapter = FileListAdapter.this;
        private View rowView;

        public ItemHolder(final View v) {
            super(v);

            rowView = v;

            v.setOnClickListener(new ArtistClickListener(this, FileListAdapter.this));
            v.setOnLongClickListener(new ArtistLongClickListener(this, FileListAdapter.this));

            artistImage = v.findViewById(R.id.fragment_artistas_card_view_img_artista);
            card = v.findViewById(R.id.fragment_artistas_card_view_card_view);

            // Both casts require the image and the card to sit in RelativeLayout parents in the
            // item layout.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) artistImage.getLayoutParams();
            params1.width = cardSize;
            params1.height = cardSize;
            artistImage.setLayoutParams(params1);

            //card da imagem
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
            params.width = cardSize;
            params.height = cardSize;
            card.setLayoutParams(params);

            nameView = v.findViewById(R.id.fragment_artistas_card_view_nome_artista);
            trackCountView = v.findViewById(R.id.fragment_artistas_card_view_artistas_qtdemusicas);
            menuIcon = v.findViewById(R.id.fragment_artistas_card_view_options_icon);

            menuIcon.setOnClickListener(new FileOptionsClickListener(this, FileListAdapter.this));

        }

        /**
         * Moves the picked image into the app's external files directory as "ART_HD_" plus the
         * artist id from the name view's tag, for example ART_HD_42. On success it notifies the
         * loader and reloads the card. On failure it shows a toast and logs the path and id.
         */
        final void renameArtistImage(String path) {

            try {

                java.io.File from = new java.io.File(path);
                java.io.File to = new java.io.File(context.getExternalFilesDir(null), "ART_HD_" + getNameView().getTag().toString());

                // Clears any earlier image for this artist so the rename can take its name.
                if (to.exists())
                    to.delete();

                boolean rename = from.renameTo(to);
                if (rename) {
                    String fileName = to.getPath();
                    imageUpdated = true;

                    // Tells the loader an image changed before loading the new file into the card.
                    imageLoader.handleAppEvent(ImageLoader.AppEvent.ChangeImage);

                    imageLoader.load(fileName, cardSize, getArtistImage(), 50, -1, R.drawable.artist_default, new EditMetadataCallback(this, fileName, path), true);

                } else {
                    Toast toast = Toaster.makeInfoToastRes(context, R.string.msg_error_edit_file, Toast.LENGTH_SHORT);
                    toast.show();
                    Crashlytics.setString("imgURL", path);
                    Crashlytics.setString("getIdArtista", getNameView().getTag().toString());
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), context);
                }
                // Runs after either outcome. After a successful rename, nothing is left at the
                // source path.
                from.delete();

            } catch (Exception ex) {
                Crashlytics.setString("imgURL", path);
                Crashlytics.setString("getIdArtista", getNameView().getTag().toString());
                com.lorverix.global.utils.AppUtils.logError(true, ex, context);

                Toast toast = Toaster.makeInfoToastRes(context, R.string.msg_error_edit_file, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        public CarvalhoCardView getCardView() {
            return card;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTrackCountView() {
            return trackCountView;
        }

        public SimpleDraweeView getArtistImage() {
            return artistImage;
        }

        public void updateSelectionIcon() {
            // Selection is matched by this holder's current adapter position as a string.
            boolean isSelected = com.lorverix.global.utils.AppUtils.indexOfValue(selectedItems, String.valueOf(getAdapterPosition()), SelectionKey.PositionInAdapter.name()) != -1;
            // Three states: selected shows the tinted active icon, unselected in selection mode
            // shows the tinted inactive icon, and outside selection mode shows the plain icon.
            if (isSelected && selectionEnabled) {
                Drawable d = ContextCompat.getDrawable(context, R.drawable.icon_option_active);
                d.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                menuIcon.setImageDrawable(d);
                rowView.setSelected(true);
            } else if (!isSelected && selectionEnabled) {
                Drawable d = ContextCompat.getDrawable(context, R.drawable.icon_option_inactive);
                d.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                menuIcon.setImageDrawable(d);
                rowView.setSelected(false);
            } else {
                menuIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_option));
                rowView.setSelected(false);
            }
        }

        final void toggleSelection(String getIdArtista, String artWorkUrl) {

            // This is an index into selectedItems, not an adapter position.
            int position = com.lorverix.global.utils.AppUtils.indexOfValue(selectedItems, String.valueOf(getAdapterPosition()), SelectionKey.PositionInAdapter.name());

            boolean isSelected = position != -1;
            if (isSelected) {
                selectedItems.remove(position);

            } else {
                HashMap<String, String> item = new HashMap<>();
                item.put(SelectionKey.IDItem.name(), getIdArtista);
                item.put(SelectionKey.PositionInAdapter.name(), String.valueOf(getAdapterPosition()));
                item.put(SelectionKey.ArtWorkUrl.name(), artWorkUrl);
                selectedItems.add(item);
            }

            // Requires an active actionMode. Its title becomes the number of selected items.
            actionMode.setTitle(String.valueOf(selectedItems.size()));
            updateSelectionIcon();
        }
    }
}

/*
 * Builds the genre list for a RecyclerView and serves it to the rows and to the fast-scroller
 * bubble. The constructor does all the querying up front. It reads MediaStore genres and keeps
 * only those with at least one track that passes the minimum-duration and exclude filters. It may
 * add a single video entry, then sorts the list and may reverse it. Rows are later bound from that
 * fixed list. Playback requests go through runGenreTask, which throttles calls and hands the work
 * to GenreLoadTask, while getTrackIds turns a genre id into track ids, with a "v" prefix marking
 * video.
 */
package app.genre;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder>
        implements RecyclerViewFastScroller.BubbleSectionProvider {

    Context context;
    MusicDatabaseHelper database;
    androidx.fragment.app.FragmentActivity host;

    private AppSettings settings;

    /**
     * Time in milliseconds of the last accepted runGenreTask call; it starts at 0, so the first
     * call always passes the throttle.
     */
    long lastRefreshTime;
    /**
     * Sorted rows, each a map of the genre _ID, display NAME and the "qtdemusicas" count, all as
     * strings; it stays null when both queries return nothing.
     */
    ArrayList<HashMap<String, String>> genres = null;
    /**
     * Refers to the same list as genres and is read by getSectionText for the fast-scroller
     * bubble.
     */
    private ArrayList<HashMap<String, String>> cachedGenres = null;
    /**
     * Row count reported to RecyclerView; both constructor branches set it, so it is 0 rather than
     * null when nothing is found.
     */
    private Integer genreCount;

    /**
     * LoadGenresTask builds this on a background thread because it runs one ContentResolver query
     * per genre plus the genre and video queries.
     */
    public GenreAdapter(Context context, androidx.fragment.app.FragmentActivity host) {

        com.lorverix.musicplayer.utils.AppUtils.setScreenName("Genre Frag");

        this.context = context;
        this.host = host;
        this.database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());
        this.settings = AppSettings.getInstance(this.context);

        String[] proj = {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};

        Cursor genres_list = this.context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Genres.NAME + " ASC");


        // The minimum-duration setting is concatenated straight into both selections, so it has to
        // be a numeric string.
        String min_secs_music = settings.getMinSecsMusic(context);
        String[] proj2video = {MediaStore.Audio.Media._ID};
        String selvideo = MediaStore.Video.Media.DURATION + " > "
                + min_secs_music + com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(context, true);
        Cursor vids_list = null;
        // Videos are queried only when the setting is on; otherwise vids_list stays null and no
        // video row is added.
        if (settings.isShowVideoFiles()) {
            vids_list = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj2video, selvideo, null, null);
        }
        // The list is built if either cursor has rows, so a device with videos but no genres still
        // gets one row.
        if ((genres_list != null && genres_list.getCount() != 0)
                || (vids_list != null && vids_list.getCount() != 0)) {

            genres = new ArrayList<>();
            try {
                if (genres_list != null) {
                    Long genId = 0l;
                    // One members query per genre; the number of matching tracks becomes that
                    // row's count.
                    for (int x = 0; x <= genres_list.getCount() - 1; x++) {
                        genres_list.moveToPosition(x);

                        genId = Long.parseLong(genres_list.getString(genres_list.getColumnIndex(MediaStore.Audio.Genres._ID)));

                        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external",
                                genId);
                        String[] proj1 = {MediaStore.Audio.Media._ID};
                        String selmusics = MediaStore.Audio.Media.DURATION + " > " + min_secs_music + com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(context, false);
                        Cursor musics = null;
                        try {
                            musics = this.context.getContentResolver().query(uri, proj1, selmusics, null, null);

                            // Genres whose members all fail the duration or exclude filter are
                            // left out, so no row shows a zero count.
                            if (musics != null && musics.getCount() > 0) {
                                HashMap<String, String> fList = new HashMap<String, String>();
                                fList.put(MediaStore.Audio.Genres._ID, genres_list.getString(genres_list.getColumnIndex(MediaStore.Audio.Genres._ID)));
                                fList.put(MediaStore.Audio.Genres.NAME, com.lorverix.musicplayer.utils.AppUtils.getGenreOrUnknown(genres_list.getString(genres_list.getColumnIndex(MediaStore.Audio.Genres.NAME)), this.context));
                                fList.put("qtdemusicas", String.valueOf(musics.getCount()));
                                genres.add(fList);
                            }
                        } catch (Exception e) {
                            com.lorverix.global.utils.AppUtils.logError(true, e, context);
                        } finally {
                            if (musics != null) musics.close();
                        }
                    }
                }


                // Single pseudo-genre covering all videos; its "v" prefix is what getTrackIds
                // checks to switch to the video query.
                String[] id_unknown = {"v<unknown>"};
                if (vids_list != null && vids_list.getCount() > 0) {
                    HashMap<String, String> fList = new HashMap<String, String>();
                    fList.put(MediaStore.Audio.Genres._ID, id_unknown[0]);
                    fList.put(MediaStore.Audio.Genres.NAME, com.lorverix.musicplayer.utils.AppUtils.getGenreOrUnknown("<unknown>", this.context));
                    fList.put("qtdemusicas", String.valueOf(vids_list.getCount()));
                    genres.add(fList);
                }

                try {
                    // The sort column comes from a stored database setting. The sort is then
                    // inverted only when InverseForGenre holds the text "true", in any letter
                    // case.
                    Collections.sort(genres, new MetadataComparator(com.lorverix.musicplayer.utils.AppUtils.getSortColumn(database, 5), Boolean.valueOf(false)));
                    if (Boolean.valueOf(database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForGenre))) {
                        genres = com.lorverix.musicplayer.utils.AppUtils.reverseList(genres);
                    }
                } catch (Exception e) {
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                }
            } catch (Exception e) {
                com.lorverix.global.utils.AppUtils.logError(true, e, context);
            } finally {
                // Both cursors are closed here whether building succeeded or not.
                if (genres_list != null) {
                    genres_list.close();
                }
                if (vids_list != null) {
                    vids_list.close();
                }
            }

            // Computed outside the try so the count matches whatever rows were added before any
            // exception.
            genreCount = genres.size();
            cachedGenres = genres;
        } else {
            genreCount = 0;
            if (genres_list != null) {
                genres_list.close();
            }
            if (vids_list != null) {
                vids_list.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        return genreCount;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_generos, null);

        try {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null)
                parentView.removeView(view);
        } catch (Exception ignored) {}

        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        // Position indexes genres directly; getItemCount keeps it within the list's range.
        HashMap<String, String> genre = genres.get(position);

        String genName = genre.get(MediaStore.Audio.Genres.NAME);

        holder.getNameView().setText(genName);
        // The genre id rides along as the name view's tag.
        holder.getNameView().setTag(genre.get(MediaStore.Audio.Genres._ID));
        holder.getNameView().setTextColor(context.getResources().getColor
                (com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        holder.getNameView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
        AppUtils.applyTextStyle(context, holder.getNameView(), -1.0F);

        // Reads, for example, "12" followed by a space and the localized R.string.musicas text.
        holder.getCountView().setText(genre.get("qtdemusicas") + " " + context.getResources().getString(R.string.musicas));
        holder.getCountView().setTextColor(context.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        holder.getCountView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);
        AppUtils.applyTextStyle(context, holder.getCountView(), -2.0F);

        holder.getOptionsIcon().setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context,
                R.drawable.ic_more_vert));
        // Artwork is requested with an empty source and the musical-notes placeholder, at the
        // album/artist image size.
        int dimension = (int) context.getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
        ImageLoader.getInstance(context.getApplicationContext()).
                load("", dimension, holder.getArtView(),
                        0,
                        R.drawable.placeholder_musical_notes, -1, null, false);

    }

    /**
     * Bubble letter for the fast scroller: the name's first character upper-cased with Locale.US,
     * so "jazz" gives "J". A null or empty name, or a failed lookup such as a null list, gives an
     * empty string.
     */
    @Override
    public String getSectionText(int position) {
        try {
            HashMap<String, String> album = cachedGenres.get(position);
            String nome_album = album.get(MediaStore.Audio.Genres.NAME);
            if (nome_album != null && !nome_album.equals("")) {
                return nome_album.substring(0, 1).toUpperCase(Locale.US);
            } else
                return "";
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            return "";
        }
    }

    /**
     * Acts on the whole list: a null genre id is passed on to runGenreTask.
     */
    public void play(PlayAction action) {
        runGenreTask(null, action);
    }

    /**
     * Calls within 2000 ms of the last accepted one are ignored. With the last call at 10000 ms, a
     * call at 11500 returns at once and one at 12001 runs. An accepted call shows the host's
     * progress bar before starting GenreLoadTask.
     */
    final void runGenreTask(String genre_id, PlayAction action) {

        if (System.currentTimeMillis() - lastRefreshTime <= 2000) {
            return;
        }

        // Stamped before the task starts, so a quick second tap is dropped even while the first
        // task is still running.
        lastRefreshTime = System.currentTimeMillis();

        // Slots 0 and 1 carry the action and the genre id; slots 2 and 3 stay null.
        Object[] parameters = new Object[4];
        parameters[0] = action;
        parameters[1] = genre_id;


        // A missing progress bar in the host is only logged; the task still starts.
        try{
            host.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.VISIBLE);
        }catch(Exception e){
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }

        new GenreLoadTask(GenreAdapter.this).executeOnExecutor(new ThreadExecutor(this), parameters);
    }

    /**
     * An id starting with "v" selects the video query, and every returned id then gets a "v"
     * prefix, so video row 42 becomes "v42". Any other id is parsed as a MediaStore genre id. A
     * null or non-numeric id fails parsing and yields an empty list.
     */
    ArrayList<String> getTrackIds(String genreId) {
        Cursor musicas = null;
        final String[] proj = {MediaStore.Audio.Media._ID};
        String minutos = settings.getMinSecsMusic(context);
        boolean isVideo = genreId != null && genreId.startsWith("v") ? true : false;

        if (isVideo == false) {
            // Unlike the constructor's count query, this selection also requires IS_MUSIC, so the
            // result can be shorter than the row's displayed count.
            String selmusics = MediaStore.Audio.Media.IS_MUSIC
                    + " AND " + MediaStore.Audio.Media.DURATION + " > "
                    + minutos + com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(context, false);

            try {
                musicas = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)), proj, selmusics,
                        null, MediaStore.Audio.Media.ALBUM + " , " + MediaStore.Audio.Media.DISPLAY_NAME + " " + "ASC");
            } catch (Exception e) {
                return new ArrayList<>();
            }
        } else {
            String selmusics = MediaStore.Video.Media.DURATION + " > "
                    + minutos + com.lorverix.musicplayer.utils.AppUtils.buildExcludeFilter(context, true);
            // With video display off the cursor stays null and the method returns an empty list.
            if (settings.isShowVideoFiles()) {
                musicas = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selmusics,
                        null, MediaStore.Audio.Media.ALBUM + " , " + MediaStore.Audio.Media.DISPLAY_NAME + " " + "ASC");
            }
        }
        if (musicas == null) {
            return new ArrayList<>();
        }

        ArrayList<String> result = new ArrayList<>();
        for (int x = 0; x <= musicas.getCount() - 1; x++) {
            musicas.moveToPosition(x);
            if (!isVideo) {
                result.add(musicas.getString(musicas.getColumnIndex(BaseColumns._ID)));
            } else {
                result.add("v" + musicas.getString(musicas.getColumnIndex(BaseColumns._ID)));
            }
        }

        if (musicas != null) {
            musicas.close();
        }
        return result;
    }

    /**
     * Looks up the row's views once and attaches the row-click and options-icon handlers, each
     * given this holder and the adapter.
     */
    public class GenreViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView countView;
        private final SimpleDraweeView artView;
        private final CarvalhoCardView cardView;
        private final SimpleDraweeView optionsIcon;
        final GenreAdapter adapter = GenreAdapter.this;

        public GenreViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new GenreClickListener(this, GenreAdapter.this));

            this.nameView = itemView.findViewById(R.id.fragment_tab_generos_nome_genero);
            this.countView = itemView.findViewById(R.id.fragment_tab_generos_qtde_musicas);
            this.artView = itemView.findViewById(R.id.fragment_tab_generos_img_genero);
            this.cardView = itemView.findViewById(R.id.fragment_tab_generos_card_view);

            this.optionsIcon = itemView.findViewById(R.id.fragment_tab_generos_options_icon);

            optionsIcon.setOnClickListener(new GenreMenuOpener(this, GenreAdapter.this));
        }

        public TextView getNameView() {
            return nameView;
        }

        /**
         * The options icon is a SimpleDraweeView, handed out as its ImageView supertype.
         */
        public ImageView getOptionsIcon() {
            return optionsIcon;
        }

        public TextView getCountView() {
            return countView;
        }

        public CarvalhoCardView getCardView() {
            return cardView;
        }

        public SimpleDraweeView getArtView() {
            return artView;
        }
    }
}

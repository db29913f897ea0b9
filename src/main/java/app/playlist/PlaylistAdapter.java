/*
 * Feeds the playlist screen's RecyclerView. It loads playlists from the database once in the
 * constructor, sorts them, and binds them below a fixed create-playlist row at position 0, so the
 * list index is adapter position minus one. Row views carry the playlist ID and song count in
 * their tags, which the click and menu listeners read at tap time. startActionWithId debounces
 * taps and hands the work to LoadSongsTask on its own thread, and that task resets the debounce
 * when it ends. The adapter also supplies first-letter labels for the fast scroller.
 */
package app.playlist;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.EnqueueCallback;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> implements RecyclerViewFastScroller.BubbleSectionProvider {
    /**
     * Time in ms of the last accepted action; LoadSongsTask sets it back to 0 when done, and
     * PlaylistItemClickListener reads it without updating it.
     */
    long lastClickTime;
    Context context;
    FragmentActivity activity;
    EnqueueCallback listener;
    MusicDatabaseHelper database;
    /**
     * Rows bound at positions 1 and up; index = position - 1.
     */
    ArrayList<HashMap<String, String>> playlists;
    /**
     * Shallow copy taken before sorting, so it keeps the database order.
     */
    public ArrayList<HashMap<String, String>> copiedPlaylists = null;
    /**
     * Shallow copy taken after sorting and optional reversal; getSectionText reads it.
     */
    ArrayList<HashMap<String, String>> sortedPlaylists;
    /**
     * Kept separately from the list size; DeleteConfirmListener recomputes it after a removal.
     */
    Integer itemCount;

    public PlaylistAdapter(Context context, FragmentActivity activity, EnqueueCallback listener) {
        com.lorverix.musicplayer.utils.AppUtils.setScreenName("Playlist Frag");
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.database = MusicDatabaseHelper.getInstance(this.activity.getApplicationContext());

        Boolean descending = false;
        // Playlists come back as maps keyed by strings such as ID, NAME and QTDE_MUS.
        this.playlists = database.getPlaylistsInfo(descending, true, false, null);
        if (this.playlists != null) {
            this.copiedPlaylists = (ArrayList) this.playlists.clone();
        }
        // With a null or empty list only the create row is shown, so itemCount is 1.
        if (this.playlists != null && this.playlists.size() != 0) {
            this.itemCount = this.playlists.size() + 1; //mais 1, porq o primeiro é o botao
        } else {
            this.itemCount = 1;
        }

        try {
            // A null list makes Collections.sort throw; the catch logs it, and sortedPlaylists
            // stays null.
            Collections.sort(this.playlists, new MetadataComparator(
                    com.lorverix.musicplayer.utils.AppUtils.getSortColumn(this.database, 6), descending));
            // Boolean.valueOf is true only for the text "true" in any case; a missing parameter
            // reads as false and leaves the sorted order.
            if (Boolean.valueOf(this.database.getParameter(MusicDatabaseHelper.ParameterKey.InverseForPlaylist))) {
                this.playlists = com.lorverix.musicplayer.utils.AppUtils.reverseList(this.playlists);
            }
        } catch (Exception ex) {
            AppUtils.logError(true, ex, context);
        }
        if (this.playlists != null) {
            this.sortedPlaylists = (ArrayList) this.playlists.clone();
        }
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflated without a parent because RecyclerView attaches the view itself; any parent
        // found is removed, and errors there are ignored.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.fragment_tab_playlists, null);

        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } catch (Exception ex) {
        }

        return new PlaylistAdapter.PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {
        // Position 0 shows only the create label and clears both tags to "", so no playlist data
        // is left over from a recycled row.
        if (position == 0) {
            holder.getCreateLabel().setVisibility(View.VISIBLE);
            holder.getCreateLabel().setTextColor(this.context.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            holder.getCreateLabel().setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
            AppUtils.applyTextStyle(this.context, holder.getCreateLabel(), this.context.getResources().getDimension(R.dimen.fonte_destaque));

            holder.getImageView().setVisibility(View.GONE);
            holder.getCardView().setVisibility(View.GONE);
            holder.getOptionsIcon().setVisibility(View.GONE);
            holder.getTitleView().setText("");
            holder.getTitleView().setTag("");
            holder.getCountView().setText("");
            holder.getCountView().setTag("");
        } else {
            holder.getCreateLabel().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.VISIBLE);
            holder.getCardView().setVisibility(View.VISIBLE);
            holder.getOptionsIcon().setVisibility(View.VISIBLE);
            holder.getOptionsIcon().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.menu_options_white));
            // Example: position 3 binds playlists.get(2).
            HashMap<String, String> playlist = (HashMap) this.playlists.get(position - 1);
            if (((String) playlist.get("ID")).equals("-10")) {
                holder.getTitleView().setText(R.string.favorite);
                holder.getImageView().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.heart_white));
            } else {
                holder.getTitleView().setText((CharSequence) playlist.get("NAME"));
                holder.getImageView().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.playlist_note));
            }

            // The delete, play and add actions read this ID tag.
            holder.getTitleView().setTag(playlist.get("ID"));
            holder.getTitleView().setTextColor(this.context.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            holder.getTitleView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);
            AppUtils.applyTextStyle(this.context, holder.getTitleView(), -1.0F);

            holder.getCountView().setText((String) playlist.get("QTDE_MUS") + " " + this.context.getResources().getString(R.string.musicas));
            // The raw count string is kept as the tag; PlaylistItemClickListener parses it to
            // decide whether to open the playlist.
            holder.getCountView().setTag(playlist.get("QTDE_MUS"));
            holder.getCountView().setTextColor(this.context.getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
            holder.getCountView().setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);
            AppUtils.applyTextStyle(this.context, holder.getCountView(), -2.0F);

        }
    }

    /**
     * Holds the row's views. Its item and options click listeners are attached once here and read
     * the holder's tags when tapped, so they follow whatever was bound last.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private TextView createLabel;
        private final TextView countView;
        private final ImageView imageView;
        private final CarvalhoCardView cardView;
        private final ImageView optionsIcon;

        public PlaylistViewHolder(View view) {
            super(view);
            view.setOnClickListener(new PlaylistItemClickListener(PlaylistViewHolder.this, PlaylistAdapter.this));
            this.title = (TextView) view.findViewById(R.id.fragment_tab_playlists_nome);
            this.createLabel = (TextView) view.findViewById(R.id.fragment_tab_playlists_createPlaylist);
            this.countView = (TextView) view.findViewById(R.id.fragment_tab_playlists_qtde_musicas);
            this.imageView = (ImageView) view.findViewById(R.id.fragment_tab_playlists_img_playlist);
            this.cardView = (CarvalhoCardView) view.findViewById(R.id.fragment_tab_playlists_card_view);
            this.optionsIcon = (ImageView) view.findViewById(R.id.fragment_tab_playlists_options_icon);
            this.optionsIcon.setOnClickListener(new OptionsClickListener(PlaylistViewHolder.this, PlaylistAdapter.this));
        }

        public TextView getTitleView() {
            return this.title;
        }

        public ImageView getOptionsIcon() {
            return this.optionsIcon;
        }

        public TextView getCountView() {
            return this.countView;
        }

        public TextView getCreateLabel() {
            return this.createLabel;
        }

        public CarvalhoCardView getCardView() {
            return this.cardView;
        }

        public ImageView getImageView() {
            return this.imageView;
        }
    }

    @Override
    public String getSectionText(int position) {
        try {
            String name;
            if (this.sortedPlaylists == null) {
                name = "";
            } else if (position == 0) {
                name = "";
            } else {
                // Uses the sorted snapshot: position 3 with NAME "rock" reads index 2 and returns
                // "R"; a null or empty name gives "".
                name = (String) ((HashMap) this.sortedPlaylists.get(position - 1)).get("NAME");
                if (name == null || name.equals("")) {
                    name = "";
                    return name;
                }

                name = name.substring(0, 1).toUpperCase(Locale.US);
            }

            return name;
        } catch (Exception ex) {
            AppUtils.logError(true, ex, this.context);
            return "";
        }
    }

    /**
     * Play-all entry point; the null ID makes LoadSongsTask gather every playlist.
     */
    public void startAction(PlaylistAdapter.ActionType action) {
        this.startActionWithId(action, (String) null);
    }

    final void startActionWithId(PlaylistAdapter.ActionType action, String id) {
        // Debounce: with lastClickTime 10000 and now 11500, the gap of 1500 ms is within 2000, so
        // the call is dropped.
        if (System.currentTimeMillis() - this.lastClickTime <= 2000L) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();

        // LoadSongsTask.doInBackground expects this order, action then ID; the task runs on a new
        // maximum-priority thread.
        Object[] params = new Object[]{action, id};

        try {
            // The progress bar is shown on every API level except N; LoadSongsTask.onPostExecute
            // hides it.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                this.activity.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            AppUtils.logError(true, ex, this.context);
        }

        (new app.playlist.LoadSongsTask(this)).executeOnExecutor(new PriorityThreadExecutor(this), params);
    }

    ArrayList<String> loadSongIds(String playlistId) {
        // The ID must be numeric or parseInt throws; a null result from the database becomes an
        // empty list, so callers never get null.
        ArrayList<String> ret = this.database.getPlaylist(Integer.parseInt(playlistId), false);
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return ret;
    }

    /**
     * The two play-all values gather songs from every playlist; the others use the single row's
     * playlist.
     */
    public static enum ActionType {
        AddToQueue,
        PlayDontShowFullPlayer,
        PlayAllButton,
        PlayAllButtonWithShuffle;

        private ActionType() {
        }
    }
}

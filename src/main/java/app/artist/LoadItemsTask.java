/*
 * Background loader behind the adapter's play actions. doInBackground gathers song ids for the
 * selected artists, for every listed artist, or for one artist, and records last-played entries
 * for play and queue actions. It then posts UI-thread runnables that open the playlist picker and
 * start playback. When the task finishes, onPostExecute resets the adapter's click debounce and
 * hides the scan progress bar.
 */
package app.artist;

import android.os.AsyncTask;
import android.view.View;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class LoadItemsTask extends AsyncTask<Object, Void, Void> {

    final FileListAdapter owner;

    LoadItemsTask(FileListAdapter fileListAdapter) {
        super();
        owner = fileListAdapter;
    }

    @Override
    protected void onPostExecute(Void voidParam) {
        // Zero clears the two-second debounce in ArtistClickListener, so the next tap is accepted
        // at once.
        owner.lastClickTime = 0;

        try {
            owner.activity.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
        } catch (Exception e) {
            AppUtils.logError(true, e, owner.context);
        }

        super.onPostExecute(voidParam);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Object... params) {
        // params needs at least three elements: a PlayAction, then an artist id and an artwork
        // URL, either of which may be null; fewer elements throw.
        PlayAction action = (PlayAction) params[0];
        String idItem = (String) params[1];
        String ArtWorkUrl = (String) params[2];

        ArrayList items = new ArrayList();
        if (action.equals(PlayAction.PlaySelectedItens) ||
                action.equals(PlayAction.PlaySelectedItensWithShuffle) ||
                action.equals(PlayAction.AddSelectedItensToQueue) ||
                action.equals(PlayAction.AddSelectedItensToPlaylist)) {

            ArrayList<String> idItens = com.lorverix.musicplayer.utils.AppUtils.extractValues(owner.selectedItems, SelectionKey.IDItem.name());

            if (idItens != null && idItens.size() > 0) {
                // The same index reads both idItens and owner.selectedItems, so the ids must come
                // back one per selection map in the same order. For example, two selected artists
                // with 5 and 3 songs give 8 ids in selection order. Playlist actions load songs
                // but record nothing.
                for (int i = 0; i < idItens.size(); i++) {
                    items.addAll(owner.loadSongIds(idItens.get(i)));

                    if (action.equals(PlayAction.PlaySelectedItens) || action.equals(PlayAction.PlaySelectedItensWithShuffle) || action.equals(PlayAction.AddSelectedItensToQueue)) {
                        owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Artist.ordinal()),
                                owner.selectedItems.get(i).get(SelectionKey.IDItem.name()),
                                owner.selectedItems.get(i).get(SelectionKey.ArtWorkUrl.name()));
                    }
                }
            }
        } else if (action.equals(PlayAction.PlayAllButton) || action.equals(PlayAction.PlayAllButtonWithShuffle)) {
            // Play-all concatenates the song ids of every loaded artist's "_id" in list order.
            if (owner.artistItems != null) {
                for (int i = 0; i < owner.artistItems.size(); i++) {
                    items.addAll(owner.loadSongIds((String) owner.artistItems.get(i).get("_id")));
                }
            }
        } else {
            // Single-row actions load only idItem. Only play, play-without-full-player and
            // add-to-queue record a last-played entry, so AddToPlaylist does not.
            items = owner.loadSongIds(idItem);
            if (action.equals(PlayAction.PlayItem)
                    || action.equals(PlayAction.PlayItemDontShowFullPlayer) || action.equals(PlayAction.AddToQueue)) {
                owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Artist.ordinal()),
                        idItem, ArtWorkUrl);
            }
        }

        // Nothing is posted when loadSongIds gave null or no songs. For playlist actions the
        // picker is posted first; PlaybackRunnable is still posted but matches none of its
        // playback branches, so it only finishes the bar.
        if (items != null && items.size() != 0) {
            if (action.equals(PlayAction.AddSelectedItensToPlaylist) || action.equals(PlayAction.AddToPlaylist)) {
                owner.activity.runOnUiThread(new ActionModeFinisher(this, items));
            }

            owner.activity.runOnUiThread(new PlaybackRunnable(this, action, items));
        }
        return null;
    }
}

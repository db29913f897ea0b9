/*
 * Background task started by PlaylistAdapter.startActionWithId. It gathers song IDs for the chosen
 * action, records the playlist as last played, and posts either the playback step or an
 * empty-playlist toast to the UI thread. Afterwards it clears the adapter's click debounce and
 * hides the progress bar.
 */
package app.playlist;

import android.os.AsyncTask;
import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;

class LoadSongsTask extends AsyncTask<Object, Void, Void> {
    final PlaylistAdapter adapter;

    LoadSongsTask(PlaylistAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Resetting to 0 lets the next action pass the 2000 ms check at once.
        adapter.lastClickTime = 0L;
        try {
            adapter.activity.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
        } catch (Exception ex) {
            AppUtils.logError(true, ex, adapter.context);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Object... params) {
        // params holds the action and the playlist ID; the ID is null for the play-all actions.
        PlaylistAdapter.ActionType action = (PlaylistAdapter.ActionType) params[0];
        String playlistId = (String) params[1];
        ArrayList songIds = new ArrayList();
        if (action.equals(PlaylistAdapter.ActionType.PlayAllButton)
                || action.equals(PlaylistAdapter.ActionType.PlayAllButtonWithShuffle)) {
            if (adapter.playlists != null) {
                for (int index = 0; index < adapter.playlists.size(); index++) {
                    // Play-all concatenates every playlist's songs in adapter order, so a song in
                    // several playlists appears more than once.
                    songIds.addAll(adapter.loadSongIds(adapter.playlists.get(index).get("ID")));
                }
            }
        } else {
            songIds = adapter.loadSongIds(playlistId);
        }

        if (songIds != null && songIds.size() != 0) {
            adapter.database.saveLastPlayed(
                    String.valueOf(MusicDatabaseHelper.MediaType.Playlist.ordinal()),
                    playlistId, null);
            adapter.activity.runOnUiThread(new PlaylistActionRunnable(LoadSongsTask.this, action, songIds));
        } else {
            adapter.activity.runOnUiThread(new EmptyPlaylistToast(LoadSongsTask.this));
        }
        return null;
    }
}

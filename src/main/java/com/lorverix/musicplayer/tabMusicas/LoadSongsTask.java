/*
 * Carries out a play or queue request off the UI thread. It builds the list of song ids for the
 * action, records last-played entries in the database, then hands the list to PlaybackStarter on
 * the UI thread, or shows ShowNoPlaylistToast when the list is empty. execute takes three
 * parameters in this order: the PlayAction, the clicked song id and the clicked position as an
 * Integer. onPostExecute then clears the adapter's lastActionTime and hides the scan progress bar
 * on the normal songs tab.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.os.AsyncTask;
import android.view.View;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.utils.AppUtils;

import java.util.ArrayList;

class LoadSongsTask extends AsyncTask<Object, Void, Void> {
    final SongsAdapter owner;

    LoadSongsTask(SongsAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Object... params) {
        PlayAction action = (PlayAction) params[0];
        String str_id_file = (String) params[1];
        int clickedPosition = (Integer) params[2];
        // Each action fills this list in its own way: AddToQueue takes only the clicked id, the
        // selected-item actions take the "ID_FILE" values of selectedItems, and the single-play
        // and play-all actions take owner.collectIds().
        ArrayList collectedIds = new ArrayList();
        if (action.equals(PlayAction.AddToQueue)) {
            collectedIds.add(str_id_file);
        } else if (action.equals(PlayAction.AddSelectedItensToQueue) || action.equals(PlayAction.PlaySelectedItens) || action.equals(PlayAction.PlaySelectedItensWithShuffle)) {
            collectedIds = AppUtils.extractValues(owner.selectedItems, "ID_FILE");
            // Every selected song is saved as last played here, before the empty check below and
            // before playback starts.
            if (collectedIds != null && collectedIds.size() > 0) {
                for (int i = 0; i < collectedIds.size(); i++)
                    owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Music.ordinal()), (String) collectedIds.get(i), null);
            }
        } else if (action.equals(PlayAction.PlayItem) || action.equals(PlayAction.PlayItemDontShowFullPlayer) || action.equals(PlayAction.PlayAllButton) || action.equals(PlayAction.PlayAllButtonWithShuffle))
            collectedIds = owner.collectIds();

        // This branch is also reached when extractValues or collectIds returns null. The toast is
        // posted to the UI thread because doInBackground runs on a background thread.
        if (collectedIds == null || collectedIds.size() == 0) {
            owner.fragment.runOnUiThread(new ShowNoPlaylistToast(this));
            return null;
        }

        // For single-song actions only the clicked id is recorded as last played, even though
        // PlayItem plays the whole collected list.
        if (action.equals(PlayAction.AddToQueue) || action.equals(PlayAction.PlayItem) || action.equals(PlayAction.PlayItemDontShowFullPlayer)) {
            owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Music.ordinal()), str_id_file, null);
        }

        // Play-all also records the container being played, chosen by tabType: the album with the
        // search query, the folder path, or the playlist id. Other tabs record nothing more.
        if (action.equals(PlayAction.PlayAllButton) || action.equals(PlayAction.PlayAllButtonWithShuffle)) {
            if (owner.tabType.equals(TabSource.TabAlbunsNormal) || owner.tabType.equals(TabSource.TabAlbunsFromArtist) || owner.tabType.equals(TabSource.TabAlbunsFromGeneros))
                owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Album.ordinal()), owner.albumId, owner.searchQuery);
            else if (owner.tabType.equals(TabSource.TabPastas))
                owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Folder.ordinal()), owner.folderPath, null);
            else if (owner.tabType.equals(TabSource.TabPlaylist))
                owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Playlist.ordinal()), owner.playlistId, null);
        }

        owner.fragment.runOnUiThread(new PlaybackStarter(this, action, collectedIds, clickedPosition));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Clearing this lets the two-second guard in ItemClickListener accept the next tap. It
        // runs even when the list was empty.
        owner.lastActionTime = 0;
        try {
            if (owner.tabType.equals(TabSource.tabMusicasNormal))
                owner.fragment.findViewById(com.lorverix.musicplayerduo.R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, owner.context);
        }
        super.onPostExecute(result);
    }
}

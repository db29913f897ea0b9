/*
 * Builds the AlbumGridAdapter on a worker thread and writes it straight into the fragment. Then,
 * on the main thread, it clears the fragment's loading flag, attaches the adapter and may show the
 * play-all button.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.os.AsyncTask;

import app.billing.AppSettings;

class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {
    final AlbumsFragment fragment;

    LoadAlbumsTask(AlbumsFragment albumsFragment) {
        fragment = albumsFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fragment.adapter = new AlbumGridAdapter(fragment, fragment.getContext(),
                fragment.getActivity(), fragment.artistId, fragment.artistName, fragment.genreId, fragment.genreName, fragment.artistImagePath);
        return null;
    }

    @Override
    protected void onPostExecute(Void voids) {
        // Runs only if the task was not cancelled; after a cancel, onDestroyView() clears loading
        // instead.
        fragment.loading = false;
        fragment.recyclerView.setAdapter(fragment.adapter);
        if (fragment.playAllButton != null) {
            boolean b = fragment.genreId == null && fragment.artistId == null;

            if (AppSettings.getInstance(fragment.getContext()).isPlayButtonAllScreen() && b) {
                fragment.playAllButton.show();
            }
        }
        super.onPostExecute(voids);
    }
}

/*
 * Builds a PlaylistAdapter on a background thread, then on the main thread hands it to the hosting
 * fragment's list and reveals the header and, when the setting allows, the floating button.
 */
package app.playlist;

import android.os.AsyncTask;
import android.view.View;

import app.billing.AppSettings;

class AdapterLoadTask extends AsyncTask<Void, Void, Void> {
    final PlaylistFragment host;

    AdapterLoadTask(PlaylistFragment host) {
        super();
        this.host = host;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs off the main thread, because the adapter constructor queries and sorts playlists
        // from the database.
        this.host.adapter = new PlaylistAdapter(this.host.getContext(), this.host.getActivity(), this.host);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.host.loading = false;
        this.host.recyclerView.setAdapter(this.host.adapter);
        if (this.host.headerView != null) {
            this.host.headerView.setVisibility(View.VISIBLE);
        }
        if (this.host.floatingButton != null && AppSettings.getInstance(app.playlist.AdapterLoadTask.this.host.getContext()).isPlayButtonAllScreen()) {
            this.host.floatingButton.show();
        }
        super.onPostExecute(result);
    }
}

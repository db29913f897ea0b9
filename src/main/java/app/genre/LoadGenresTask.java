/*
 * Builds a GenreAdapter on a background thread, since its constructor runs the MediaStore queries.
 * It then installs the adapter into the fragment on the main thread.
 */
package app.genre;

import android.os.AsyncTask;
import android.view.View;

import app.billing.AppSettings;

class LoadGenresTask extends AsyncTask<Void, Void, Void> {
    final LibraryRecyclerFragment fragmentRecycler;
    private GenreAdapter builtAdapter;

    LoadGenresTask(LibraryRecyclerFragment fragmentRecycler) {
        this.fragmentRecycler = fragmentRecycler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        builtAdapter = new GenreAdapter(fragmentRecycler.getContext(), fragmentRecycler.getActivity());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Cleared first, so a later load can start even when the view is gone.
        fragmentRecycler.loading = false;

        // Without a view, recyclerView has been cleared, so the built adapter is dropped.
        if (fragmentRecycler.getView() == null) {
            super.onPostExecute(result);
            return;
        }
        fragmentRecycler.adapter = builtAdapter;
        fragmentRecycler.recyclerView.setAdapter(fragmentRecycler.adapter);

        if (fragmentRecycler.fastScroller != null) {
            fragmentRecycler.fastScroller.setVisibility(View.VISIBLE);
        }

        // The play-all button appears only when that setting is enabled.
        if (fragmentRecycler.playAllButton != null
                && AppSettings.getInstance(fragmentRecycler.getContext()).isPlayButtonAllScreen())
            fragmentRecycler.playAllButton.show();

        super.onPostExecute(result);
    }
}

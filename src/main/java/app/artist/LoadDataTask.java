/*
 * Builds the artist adapter, whose constructor runs the media store queries, in the background.
 * Then, on the main thread, it clears the fragment's loading flag, attaches the adapter and shows
 * the play-all button if the setting allows.
 */
package app.artist;

import android.os.AsyncTask;

import app.billing.AppSettings;

class LoadDataTask extends AsyncTask<Void, Void, Void> {

    final BaseRecyclerFragment fragment;

    LoadDataTask(final BaseRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fragment.adapter = new FileListAdapter(fragment.getContext(), fragment.getActivity(), fragment);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        fragment.loading = false;
        fragment.recyclerView.setAdapter(fragment.adapter);

        if (fragment.playAllButton != null) {
            if (AppSettings.getInstance(fragment.getContext()).isPlayButtonAllScreen())
                fragment.playAllButton.show();
        }

        super.onPostExecute(result);
    }
}

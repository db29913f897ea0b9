/*
 * Collects track ids in the background and hands them to GenreActionRunnable on the UI thread. The
 * execute arguments are the PlayAction, then the genre id. The play-all actions ignore the id and
 * join the ids of every genre in owner.genres, in list order, using each map's "_id".
 * onPostExecute resets lastRefreshTime to 0, which re-enables card clicks, and hides the scan
 * progress bar.
 */
package app.genre;

import android.os.AsyncTask;
import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class GenreLoadTask extends AsyncTask<Object, Void, Void> {

	final GenreAdapter owner;

    GenreLoadTask(GenreAdapter genreAdapter) {
		owner = genreAdapter;
	}

	@Override
	protected void onPostExecute(Void param) {
		owner.lastRefreshTime = 0;
		try {
			owner.host.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
		} catch (Exception localException) {
			AppUtils.logError(true, localException, owner.context);
		}
		super.onPostExecute(param);
	}

	@Override
    protected Void doInBackground(Object... args) {
		PlayAction action = (PlayAction) args[0];
        String genreId = (String) args[1];
        ArrayList ids = new ArrayList();
        if (action.equals(PlayAction.PlayAllButton) || action.equals(PlayAction.PlayAllButtonWithShuffle)) {
        	if (owner.genres != null) {
                for (int i = 0; i < owner.genres.size(); i++) {
                    ids.addAll(owner.getTrackIds((String) ((HashMap) owner.genres.get(i)).get("_id")));
                }
            }
        } else {
        	ids = owner.getTrackIds(genreId);
		}

        // A null or empty result posts nothing, so the action is silently skipped.
        if ((ids != null) && (ids.size() != 0)) {
			owner.host.runOnUiThread(new GenreActionRunnable(this, genreId, action, ids));
        }
        return null;
	}
}

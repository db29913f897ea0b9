/*
 * Builds the FolderAdapter on a background thread, then on the main thread attaches it, clears
 * scanning, shows the fast scroller and, if the setting allows, the play-all button, and hides the
 * scan progress bar.
 */
package app.folders;

import android.os.AsyncTask;
import android.view.View;

import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

class MediaScanTask extends AsyncTask<Void, Void, Void> {
    final FolderListFragment fragment;

    MediaScanTask(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fragment.adapter = new FolderAdapter(fragment.getContext(), fragment.getActivity(), fragment);
        return (null);
    }

    @Override
    protected void onPostExecute(Void ignore) {
        fragment.scanning = false;
        // AsyncTask skips onPostExecute after cancel, so onDestroyView's cancel prevents this from
        // using the nulled recyclerView.
        fragment.recyclerView.setAdapter(fragment.adapter);
        if (fragment.fastScroller != null) {
            fragment.fastScroller.setVisibility(View.VISIBLE);
        }

        if (fragment.playAllButton != null &&  AppSettings.getInstance(fragment.getContext()).isPlayButtonAllScreen()) {
            fragment.playAllButton.show();
        }
        try {
            //Esconde o Scan ProgressBar
            this.fragment.getActivity().findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
        } catch (Exception e) {
            AppUtils.logError(true, e, fragment.getContext());
        }
        super.onPostExecute(ignore);
    }
}

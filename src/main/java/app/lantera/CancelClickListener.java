package app.lantera;

import android.view.View;

import lib.download.manager.DownloadManager;

/**
 * Cancel button: stops the pending download, closes the dialog, then reports code 2 with null
 * data, if a listener is set.
 */
class CancelClickListener implements View.OnClickListener {
    final DownloadDialog pendingSearch;
    CancelClickListener(DownloadDialog d) {
        pendingSearch = d;
    }

    @Override
    public void onClick(View view) {
        DownloadManager.getInstance().cancel(pendingSearch.downloadCallback);
        pendingSearch.dialog.cancel();
        if (pendingSearch.listener != null) {
            pendingSearch.listener.onResult(2, null);
        }
    }
}

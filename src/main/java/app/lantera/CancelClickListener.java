/*
 * Cancel-button handler for a download dialog. It pauses the dialog's download callback through
 * FileDownloader and cancels the dialog. It then reports code 2 with a null value to the listener,
 * if one is set.
 */
package app.lantera;

import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;

class CancelClickListener implements View.OnClickListener {
    final DownloadDialog pendingSearch;
    CancelClickListener(DownloadDialog d) {
        pendingSearch = d;
    }

    @Override
    public void onClick(View view) {
        FileDownloader.getImpl().pause(pendingSearch.downloadCallback);
        pendingSearch.dialog.cancel();
        if (pendingSearch.listener != null) {
            pendingSearch.listener.onFinished(2, null);
        }
    }
}

/*
 * Logs a non-fatal error when a media scan finishes without a file path; scans that return a path
 * are ignored.
 */
package com.lorverix.musicplayer.listPlaying;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorverix.global.utils.AppUtils;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final PlaylistAdapter owner;

    ScanCompletedListener(PlaylistAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        // Null and empty paths are both treated as a failed scan and logged through the adapter's
        // app context.
        if (path == null || path.equals(""))
            AppUtils.logError(true, new Exception("Null Metadata Scan"), owner.appContext);
    }
}

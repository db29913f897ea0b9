/*
 * Handles the outcome of the second download attempt that ImageDownloadCallback starts after a
 * first one fails. On success it extracts the zip, reports the result to the owning fragment and
 * deletes the archive. On failure it logs the error, shows a warning and reports failure, and does
 * not retry again.
 */
package com.lorverix.musicplayer.premium;

import app.lantera.DownloadResultListener;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.io.File;

class DownloadResultCallback implements DownloadResultListener {
    final ImageDownloadCallback outer;

    DownloadResultCallback(ImageDownloadCallback imageDownloadCallback) {
        this.outer = imageDownloadCallback;
    }

    @Override
    final public void onFinished(int result, Throwable error) {
        // A result of 1 counts as a finished download and 0 as a failure with an error. Any other
        // value only reports failure, with no toast or log.
        if (result == 1) {
            boolean extracted = this.outer.owner.extractZip(this.outer.filePath);
            this.outer.owner.processPackAction(this.outer.packageType, extracted, false);
            if (!extracted) {
                Toaster.makeWarningToastRes(this.outer.owner.getContext(), R.string.msg_error_downloading_image, 1).show();
            }
            // The archive is deleted whether extraction worked or not.
            new File(this.outer.filePath).delete();
        } else if (result == 0) {
            AppUtils.logError(true, error, this.outer.owner.getActivity());
            Toaster.makeWarningToastRes(this.outer.owner.getContext(), R.string.msg_error_downloading_image, 1).show();
            this.outer.owner.processPackAction(this.outer.packageType, false, false);
        } else {
            this.outer.owner.processPackAction(this.outer.packageType, false, false);
        }
    }
}

/*
 * Receives the outcome of downloading an image pack archive for PremiumPackFragment. Result 1
 * extracts the archive at filePath, reports the outcome through processPackAction and deletes the
 * file. Result 0 logs the error and opens a new DownloadDialog for the same URL, path and index,
 * whose result goes to DownloadResultCallback. Any other result reports failure. Because
 * DownloadResultCallback never retries, a pack gets at most two download attempts.
 */
package com.lorverix.musicplayer.premium;

import app.lantera.DownloadDialog;
import app.lantera.DownloadResultListener;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.io.File;

class ImageDownloadCallback implements DownloadResultListener {
    /**
     * DownloadResultCallback reads these fields through its outer reference, so the retry reuses
     * the same path, URL, index and pack type.
     */
    final String filePath;
    final int index;
    final String imageUrl;
    final PremiumPackFragment owner;
    final PremiumScreenActivity.ProductType packageType;

    ImageDownloadCallback(PremiumPackFragment premiumPackFragment,
                          String filePath,
                          PremiumScreenActivity.ProductType productType,
                          String imageUrl,
                          int index) {
        this.owner = premiumPackFragment;
        this.filePath = filePath;
        this.packageType = productType;
        this.imageUrl = imageUrl;
        this.index = index;
    }

    @Override
    final public void onFinished(int processResult, Throwable th) {
        boolean extractZip;
        if (processResult == 1) {
            // Download finished: extract the pack.
            extractZip = this.owner.extractZip(this.filePath);
            this.owner.processPackAction(this.packageType, extractZip, false);
            if (!extractZip) {
                Toaster.makeWarningToastRes(this.owner.getContext(), R.string.msg_error_downloading_image, 1).show();
            }
            // Deleted even when extraction failed, so a broken archive is not left behind.
            new File(this.filePath).delete();
            return;
        }
        if (processResult == 0) {
            // Download failed: log it and try once more.
            AppUtils.logError(true, th, this.owner.getActivity());
            new DownloadDialog(this.owner.getActivity(),
                               this.imageUrl,
                               this.filePath,
                               index,
                    new DownloadResultCallback(this));
            return;
        }

        // Any result other than 0 or 1 reports failure without a toast.
        this.owner.processPackAction(this.packageType, false, false);
    }
}

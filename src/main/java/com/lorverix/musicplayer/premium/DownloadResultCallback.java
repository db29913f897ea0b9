package com.lorverix.musicplayer.premium;

import app.lantera.DownloadResultListener;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.io.File;

/**
 * Handles the second download attempt. On failure it logs and warns, but does not retry again.
 */
class DownloadResultCallback implements DownloadResultListener {
    final ImageDownloadCallback outer;

    DownloadResultCallback(ImageDownloadCallback imageDownloadCallback2) {
        this.outer = imageDownloadCallback2;
    }

    @Override
    final public void onFinished(int i, Throwable th) {
        boolean z;
        // Result 1: extract, report the outcome, and warn only if extraction failed.
        if (i == 1) {
            PremiumPackFragment premiumPackFragment2 = this.outer.owner;
            ImageDownloadCallback imageDownloadCallback = this.outer;
            z = premiumPackFragment2.extractZip(imageDownloadCallback.filePath);
            ImageDownloadCallback imageDownloadCallback2 = this.outer;
            imageDownloadCallback2.owner.processPackAction(imageDownloadCallback2.packageType, z, false);
            if (!z) {
                Toaster.makeWarningToastRes(this.outer.owner.getContext(), R.string.msg_error_downloading_image, 1).show();
            }
            ImageDownloadCallback imageDownloadCallback3 = this.outer;
            // The archive is deleted whether or not extraction succeeded.
            new File(imageDownloadCallback3.filePath).delete();
        } else if (i == 0) {
            AppUtils.logError(true, th, this.outer.owner.getActivity());
            Toaster.makeWarningToastRes(this.outer.owner.getContext(), R.string.msg_error_downloading_image, 1).show();
            this.outer.owner.processPackAction(this.outer.packageType, false, false);
        } else {
            // Any other result reports failure without a toast.
            PremiumPackFragment premiumPackFragment4 = this.outer.owner;
            ImageDownloadCallback imageDownloadCallback4 = this.outer;
            PremiumScreenActivity.ProductType productType = imageDownloadCallback4.packageType;
            premiumPackFragment4.processPackAction(productType, false, false);
        }
    }
}

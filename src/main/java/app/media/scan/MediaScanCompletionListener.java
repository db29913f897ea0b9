/*
 * Waits for the platform media scanner to report the path stored as lastPath. It then ends the
 * scan through finishScan and stores pendingFiles as the last-scan difference for the next update
 * to compare against.
 */
package app.media.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.billing.AppSettings;

import com.lorverix.global.utils.AppUtils;

class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    
    final MediaScanner owner;
    
    MediaScanCompletionListener(MediaScanner owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScanCompleted(String path, Uri uri) {
        
        // The scanner calls this once per submitted file, and only the last path in the set's
        // order ends the scan; this match is case-sensitive.
        if (path.equals(owner.lastPath)) {
            owner.finishScan(false, null);
            
            try {
                if (owner.pendingFiles != null) {
                    AppSettings.getInstance(owner.activityRef.get()).saveDiffLastScan(owner.activityRef.get(), owner.pendingFiles);
                }
            } catch (Exception e) {
                try {
                    AppUtils.logError(true, e, owner.activityRef.get());
                } catch (Exception ex) {
                    AppUtils.logError(true, e, null);
                }
            }
        }
    }
    
}

/*
 * Ends a scan on the UI thread. It hides the progress bar, resets Main.debugFlag, and shows the
 * success snackbar unless UI is suppressed or the scan was silent. It then clears the running
 * flag, stops the scan thread and calls onFinished.
 */
package app.media.scan;

import android.view.View;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.main.Main;
import static com.lorverix.musicplayer.utils.AppUtils.showSnackbar;
import com.lorverix.musicplayerduo.R;

class UiFinishRunnable implements Runnable {
    
    final MediaScanner owner;
    
    UiFinishRunnable(MediaScanner owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            if (owner.progressBar != null) {
                owner.progressBar.setVisibility(View.GONE);
            }
            Main.debugFlag = false;
            
            if (!owner.suppressUi && !owner.silentMode) {
                showSnackbar(owner.activityRef.get(), owner.messageId,
                        R.string.msg_success_rescan);
            }
            // The flag and thread are cleared before onFinished, so a scan started from the
            // callback is not refused and its new thread is not stopped.
            MediaScanner.isRunning = false;
            owner.stopScanThread();
            if (owner.callbackRef != null && owner.callbackRef.get() != null && !owner.suppressUi) {
                owner.callbackRef.get().onFinished();
            }
        } catch (Exception e) {
            try {
                AppUtils.logError(true, e, owner.activityRef.get());
            } catch (Exception ex) {
                AppUtils.logError(true, e, null);
            }
            MediaScanner.isRunning = false;
            owner.stopScanThread();
        }
    }
    
}

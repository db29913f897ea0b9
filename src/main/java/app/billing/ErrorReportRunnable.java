/*
 * Reports a failure to start a subscription purchase on the main handler. It shows the store-error
 * toast, logs the exception, and answers the pending listener with an empty list so the caller
 * still gets a reply.
 */
package app.billing;

import android.widget.Toast;

import java.util.ArrayList;

import app.res.StringResources;
import app.toast.Toaster;
import com.lorverix.global.utils.AppUtils;

class ErrorReportRunnable implements Runnable {
    final LaunchSubscriptionRunnable runnable;
    final Exception error;
    ErrorReportRunnable(LaunchSubscriptionRunnable runnable, Exception error) {
        this.runnable = runnable;
        this.error = error;
    }

    @Override
    public void run() {
        Toaster.makeInfoToastWithDuration(
                runnable.manager.contextRef.get(),
                runnable.manager.contextRef.get().getString(StringResources.msg_erro_contact_play_store),
                Toast.LENGTH_SHORT
        ).show();

        AppUtils.logError(
                true,
                error,
                runnable.manager.activityRef.get()
        );

        // An empty list means nothing was bought. listenerRef is cleared afterwards so the caller
        // is answered once.
        if (runnable.manager.listenerRef != null && runnable.manager.listenerRef.get() != null) {
            runnable.manager.listenerRef.get().onResults(new ArrayList());
            runnable.manager.listenerRef = null;
        }
    }
}

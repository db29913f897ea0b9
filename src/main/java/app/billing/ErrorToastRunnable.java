/*
 * Shows the short store-error toast that QueryPurchasesRunnable posts to the main handler after
 * its query throws and showDialogs is set.
 */
package app.billing;

import android.widget.Toast;

import app.res.StringResources;
import app.toast.Toaster;

class ErrorToastRunnable implements Runnable {
    final QueryPurchasesRunnable owner;
    ErrorToastRunnable(QueryPurchasesRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toaster.makeInfoToastWithDuration(
                owner.manager.contextRef.get(),
                owner.manager.contextRef.get().getString(StringResources.msg_erro_contact_play_store),
                Toast.LENGTH_SHORT
        ).show();
    }
}

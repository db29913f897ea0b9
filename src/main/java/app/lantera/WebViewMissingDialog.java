/*
 * Runnable that builds and shows a cancelable alert with the no_webview2 message and a positive
 * button wired to WebViewInstallListener.
 */
package app.lantera;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

class WebViewMissingDialog implements Runnable
{
    final ImageSearchDialog owner;

    WebViewMissingDialog(ImageSearchDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setCancelable(true);
        builder.setMessage(owner.activity.getString(R.string.no_webview2));
        builder.setPositiveButton(R.string.dialog_downloading, new WebViewInstallListener(this));
        Dialog dialog = builder.create();

        // An exception from show is logged rather than propagated out of run.
        try
        {
            dialog.show();
        }
        catch(Exception e)
        {
            AppUtils.logError(true, e, owner.activity);
        }
    }
}

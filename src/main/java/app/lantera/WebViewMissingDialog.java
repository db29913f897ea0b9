package app.lantera;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.GlobalUtils;
import com.lorverix.musicplayerduo.R;

/**
 * Builds and shows a cancelable prompt about the missing WebView. Run it on the UI thread.
 */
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
        builder.a(true);
        builder.a(owner.activity.getString(R.string.no_webview2));
        builder.c(R.string.dialog_downloading, new WebViewInstallListener(this));
        Dialog dialog = builder.a();

        // Any exception from show() is logged rather than thrown.
        try
        {
            dialog.show();
        }
        catch(Exception e)
        {
            GlobalUtils.logError(true, e, owner.activity);
        }
    }
}

/*
 * Dialog button handler that opens the store page for the system WebView package, using the
 * activity of the ImageSearchDialog behind the given WebViewMissingDialog.
 */
package app.lantera;

import android.content.DialogInterface;

import com.lorverix.global.utils.AppUtils;

class WebViewInstallListener implements DialogInterface.OnClickListener
{
    final WebViewMissingDialog dialog;

    WebViewInstallListener(WebViewMissingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.openMarketPage(this.dialog.owner.activity, "com.google.android.webview");
    }
}

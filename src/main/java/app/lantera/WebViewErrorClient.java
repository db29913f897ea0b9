/*
 * WebViewClient for the search dialog. Either error callback refreshes the dialog's UI, reports a
 * null result and destroys the owner's WebView. When a page finishes, the client loads the stored
 * URL once, or, if the stored URL is n, injects script that passes the page's HTML to HtmlViewer.
 */
package app.lantera;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorverix.global.utils.AppUtils;

class WebViewErrorClient extends WebViewClient
{
    final ImageSearchDialog owner;
    final Context context;
    final String url;
    private boolean urlLoaded;

    WebViewErrorClient(ImageSearchDialog owner, Context context, String url)
    {
        this.owner = owner;
        this.context = context;
        this.url = url;
    }

    /**
     * This is the pre-API-23 signature; the override below covers newer devices with the same
     * steps.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        owner.updateUi();
        owner.showResults(null);

        AppUtils.logError(true, new Exception("Webview error: " + errorCode + " " + description + " " + failingUrl), context);
        owner.webView.destroy();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        owner.updateUi();
        owner.showResults(null);

        AppUtils.logError(true, new Exception("Webview error: " + error.toString()), context);
        owner.webView.destroy();
    }

    /**
     * Returning true blocks every navigation the page itself starts; only loadUrl calls made here
     * proceed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url)
    {
        if(!this.url.equals("n"))
        {
            // urlLoaded prevents a reload loop, since the target page's own onPageFinished would
            // otherwise load it again.
            if(!urlLoaded)
            {
                urlLoaded = true;
                webView.loadUrl(this.url);
            }
        }
        else
            webView.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }
}

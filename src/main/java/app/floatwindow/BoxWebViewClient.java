/*
 * WebView client that logs the URL of failed loads under two separate tags, one for network errors
 * and one for HTTP errors, while keeping the default handling through super. It also stops the
 * WebView from following any navigation itself.
 */
package app.floatwindow;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class BoxWebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // The request can be null, and then the literal text "null" is logged instead of a URL.
        Log.e("webLoadError", String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null));
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // HTTP error responses arrive here and not in onReceivedError, so the two tags tell the
        // kinds of failure apart in the log.
        Log.e("webLoadHttpError", String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null));
    }

    // Every navigation request is swallowed; the page stays where it is.
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;
    }
}

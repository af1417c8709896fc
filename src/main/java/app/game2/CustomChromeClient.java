/*
 * WebChromeClient that accepts every file-chooser request by returning true without invoking
 * filePathCallback, and passes progress updates unchanged to the base class.
 */
package app.game2;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class CustomChromeClient extends WebChromeClient {
    @Override
    public final boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}

/*
 * Chrome client that logs each load progress value and, at 100, hides the BoxWebView progress
 * layout half a second later through BoxCallRunnable kind 0.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BoxChromeClient extends WebChromeClient {
    public final BoxWebView boxWebView;

    public BoxChromeClient(BoxWebView boxWebView) {
        this.boxWebView = boxWebView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {
            // Posting on the main looper keeps the visibility change on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new BoxCallRunnable(this.boxWebView, 0), 500L);
        }
        Log.e("webLoadProcess", String.valueOf(newProgress));
    }
}

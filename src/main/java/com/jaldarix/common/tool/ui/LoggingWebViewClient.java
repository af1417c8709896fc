/*
 * A WebViewClient that writes the full URI and scheme of every resource request to the debug log,
 * then hands the request back to the default handling, so it never changes what gets loaded.
 */
package com.jaldarix.common.tool.ui;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;

public final class LoggingWebViewClient extends WebViewClient {
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest r) {
        Uri url = r.getUrl();

        LogUtils.d("WEB_URI:" + url);
        LogUtils.d("WEB_Scheme :" + url.getScheme());
        return super.shouldInterceptRequest(v, r);
    }
}

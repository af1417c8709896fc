/*
 * Hosts a full-screen WebView page whose address arrives as the "url" intent extra. initListener
 * makes the status bar transparent with dark icons. initData reads the extra, configures the
 * WebView, loads the page and wires the two close controls. The view is looked up in initData, so
 * it only works once the layout holding web_view is in place.
 */
package com.jaldarix.common.tool.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.activity.BaseActivity2;
import app.game2.ClickHandler;
import app.popup.ViewClickDispatcher;

import com.cqzj.tksb.R;
import com.gyf.immersionbar.ImmersionBar;

import toast.ToastUtil;

public class GameOldWebView extends BaseActivity2 {
    /**
     * Starts empty and stays empty when the intent carries no extras, so loadUrl below then
     * receives an empty string.
     */
    public String url = "";

    @Override
    public final void initView() {

    }

    @Override
    public final void initListener() {
        // ImmersionBar collects the status bar options first, and only init() applies them, so
        // init has to be the last call.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public final void initData() {
        try {
            // getExtras() returns null when the intent has no extras, and that case is skipped
            // without a toast. Only an exception while reading shows the "地址失效" message.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
            }
        } catch (Exception e) {
            ToastUtil.show("地址失效");
        }
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the page script, while every file-URL access path
        // is switched off, so the page cannot read local files.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // LOAD_NO_CACHE makes every load go to the network, so the page is always fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // The existing agent string is kept and the app token is appended, so servers still see
        // the normal browser agent and the extra suffix after it.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " whoami/chuanqizhanji-app ");

        webView.loadUrl(url);
        // Installs the client that logs each resource request the page makes.
        webView.setWebViewClient(new LoggingWebViewClient());
        // The close button and the title-left view each get their own dispatcher, built with this
        // activity and a separate integer argument.
        findViewById(R.id.btn_close).setOnClickListener(new ViewClickDispatcher(this, 3));
        findViewById(R.id.title_left).setOnClickListener(new ClickHandler(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}

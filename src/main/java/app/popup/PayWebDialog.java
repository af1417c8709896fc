/*
 * Shows a payment page in a WebView inside a near-fullscreen popup and keeps asking the server
 * whether the order was paid. onCreate builds a main-thread handler, sets up the WebView and its
 * clients, loads the pay URL, records a pay event and starts polling. Polling uses a 25-second
 * delayed post on the handler and a scheduled executor firing every 5 seconds after 25 seconds;
 * each handler message with what 80002 sends one order query, up to retryCount times.
 * OrderQueryListener closes the dialog on success, and dismiss stops the executor and destroys the
 * WebView.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.cqzj.tksb.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.base.ui.BaseCenterPop;
import com.raltelin.shahe.model.GamePayInfo;
import com.raltelin.shahe.model.OrderInfo;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import common.tracking.EventTracker;

import event.AnalyticsEvent;

import analytics.BoxBridge;

import app.game2.ClickHandler;
import app.game2.MainUiTask;
import app.game2.MultiTaskRunnable;

import app.report.TimeTickRunnable;

import toast.ToastUtil;

/**
 * 支付H5页面弹窗：加载支付地址，并轮询查询订单支付结果
 */
public final class PayWebDialog extends BaseCenterPop {

    public ConstraintLayout webContainer;
    public GamePayInfo payInfo;
    public OrderInfo order;
    public WebView webView;
    public TextView titleText;
    /**
     * Queries left before giving up; counted down once per 80002 message, so ten queries go out
     * and the eleventh message reports failure.
     */
    public int retryCount = 10;
    /**
     * Null until getResult creates it and again after it is shut down.
     */
    public ScheduledExecutorService pollExecutor;

    public PayWebDialog(AppCompatActivity context, GamePayInfo gamePayInfo, OrderInfo orderInfo) {
        super(context);
        payInfo = gamePayInfo;
        order = orderInfo;
    }

    @Override
    public int getImplLayoutId() {
        // Setting both flags here turns off closing by back press and by touching outside.
        popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = false;
        return R.layout.dialog_webview;
    }

    @Override
    public int getPopupWidth() {
        // Sizes are fractions of the app screen: on 1080 by 2340 pixels the popup is 1026 wide and
        // 2106 high.
        return (int) (ScreenUtils.getAppScreenWidth() * 0.95f);
    }

    @Override
    public int getPopupHeight() {
        return (int) (ScreenUtils.getAppScreenHeight() * 0.9f);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler runs on the main looper, so queries and toasts start on the UI thread
        // whichever thread posts the message.
        handler =
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        if (message.what == 80002) {
                            // With no retries left the payment is reported as failed, the wait
                            // indicator hidden and the executor stopped and cleared so no more
                            // ticks arrive.
                            if (retryCount == 0) {
                                hideWait();
                                ToastUtil.show("未查询到支付结果");
                                BoxBridge.reportPayment(order.getProductDec(), order.getProductName(), order.getProductId(),
                                        payInfo.getPayType(), false, (int) Double.parseDouble(order.getMoney()));
                                if (null != pollExecutor) {
                                    pollExecutor.shutdown();
                                    pollExecutor =null;
                                }
                            } else {
                                retryCount--;
                                // Each query carries the order number; a success reply goes to
                                // OrderQueryListener.
                                HttpRequest.POST(getContext(), BoxParameter.POST_TYPE.BOX_QUERY_ORDER,
                                        BoxParameter.queryOrder(payInfo.getOrderNumber()), new OrderQueryListener(PayWebDialog.this));
                            }
                        }
                    }
                };
        this.webContainer = findViewById(R.id.webCTLayout);
        ImageView cancelView = findViewById(R.id.ivCancel);
        ProgressBar progressBar = findViewById(R.id.progress);
        titleText = findViewById(R.id.title_text);
        cancelView.setOnClickListener(new ClickHandler(this, 2));
        findViewById(R.id.web_bg);
        webView = findViewById(R.id.webview);
        // DOM storage and database support let the pay page keep client-side state; wide viewport
        // makes it honor its viewport meta tag.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        //支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //关于userAgent
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Page scripts reach JsBridge as the global h5_box object.
        webView.addJavascriptInterface(new JsBridge(), "h5_box");
        // Remote debugging of the page is enabled only in debug builds.
        WebView.setWebContentsDebuggingEnabled(AppUtils.isAppDebug());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    // Titles over 10 characters are cut to 10 plus an ellipsis, so a 14-character
                    // title shows 13 characters; an empty or null title skips the cut and is set
                    // as is.
                    if (title.length() > 10) {
                        title = title.substring(0, 10) + "...";
                    }
                }
                titleText.setText(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                try {
                    progressBar.setProgress(newProgress);
                    // The bar hides at 100 and reappears for any lower value, such as when a new
                    // page starts loading.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // File chooser requests are answered at once with no file, and returning true
                // tells the WebView the request was handled.
                valueCallback.onReceiveValue(null);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //如果跳转支付宝URL拦截
                if (url.contains("alipays://platformapi")) {
                    boolean hasInstalledAlipay = AppUtils.isAppInstalled("com.eg.android.AlipayGphone");
                    if (!hasInstalledAlipay) {
                        ToastUtil.showWarning("请先下载安装支付宝");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //如果跳转微信URL拦截
                    boolean hasInstalledWeChat = AppUtils.isAppInstalled("com.tencent.mm");
                    if (!hasInstalledWeChat) {
                        ToastUtil.showWarning("请先下载安装微信");
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("i939l3://")) {
                    boolean hasInstalledYesGo = AppUtils.isAppInstalled("com.mc.bourse");
                    if (!hasInstalledYesGo) {
                        ToastUtil.showWarning("请先下载安装YESGO");
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    }
                    return true;
                }
                // Any other URL is loaded in this same WebView, and returning true stops the
                // WebView from also loading it itself.
                webView.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("onPageFinished：" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are logged, not those of images or scripts.
                if (request.isForMainFrame()) {
                    LogUtils.d(request.getUrl());
                }
            }

        });
        webView.loadUrl(payInfo.getPayUrl());

        // A non-numeric money string makes parseDouble throw here and stops onCreate before
        // polling starts.
        double money = Double.parseDouble(order.getMoney());
        AnalyticsEvent event = new AnalyticsEvent("EVENT_PAY");
        event.value = money;
        EventTracker.INSTANCE.dispatcher.send(event);
        //支付状态检查

        getResult();
    }

    //查询支付结果
    private void getResult() {
        // Besides the executor, one MultiTaskRunnable is posted to the main handler after 25
        // seconds.
        handler.postDelayed(new MultiTaskRunnable(this, 4), 25000);
        //创建任务
        if (null == pollExecutor) {
            pollExecutor = Executors.newScheduledThreadPool(4);
            // First tick after 25 seconds, then 5 seconds after each tick ends, so the gap does
            // not shrink when a tick runs long.
            pollExecutor.scheduleWithFixedDelay(new TimeTickRunnable(this, 2), 25, 5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void dismiss() {
        // The executor is shut down and cleared here as well, so polling stops whenever dismiss is
        // called.
        super.dismiss();
        hideWait();
        if (null != pollExecutor) {
            pollExecutor.shutdown();
            pollExecutor =null;
        }
        // The WebView is detached from its container before destroy and cannot be used after it.
        if (null != webContainer && null != webView) {
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    /**
     * 和js交互的类
     */
    public final class JsBridge {

        /**
         * Called by page scripts on a WebView background thread, so the granted path posts its
         * work to the main looper.
         */
        @JavascriptInterface
        public void savePicture(String url) {
            XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    new Handler(Looper.getMainLooper()).post(new MainUiTask(this, url,1));
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // When denial is permanent the app's permission settings page is opened, since
                    // asking again would not show a prompt.
                    if (never) {
                        ToastUtil.showError("被永久拒绝授权，请手动授予权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(getContext(), permissions);
                    } else {
                        ToastUtil.showError("获取权限失败，请手动授予权限");
                    }
                }
            });
        }
    }
}

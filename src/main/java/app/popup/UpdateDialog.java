/*
 * Offers an app update described by an AppVersion. On confirm it downloads the APK into the cache
 * directory, then requests install permission and launches the installer. The downloading and
 * downloaded flags are set by startDownload and its callbacks. onClick reads them to choose
 * between starting a download, ignoring the tap, or installing. When forceUpdate is 1 the cancel
 * button stays hidden, and outside taps and the back key are turned off throughout.
 */
package app.popup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cqzj.tksb.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raltelin.shahe.base.ui.BaseCenterPop;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import callback.OnCancelListener;
import floating.FloatPage;
import screen.ScreenSize;
import storage.CachePaths;
import toast.ToastUtil;

@SuppressLint("ViewConstructor")
public final class UpdateDialog extends BaseCenterPop implements FloatPage {
    public final AppVersion version;
    public Button cancelButton;
    public Button confirmButton;
    public ProgressBar progressBar;
    /**
     * True while a transfer is in flight; cleared on success or failure.
     */
    public boolean downloading;
    /**
     * Set only on a successful download; a later confirm tap then installs instead of downloading
     * again.
     */
    public boolean downloaded;
    /**
     * Assigned only in startDownload, so installApk depends on a download having started.
     */
    public File apkFile;
    /**
     * Set by the caller and notified after a cancel tap; may be null.
     */
    public OnCancelListener dismissListener;

    /**
     * 启动下载
     */
    @SuppressLint("DefaultLocale")
    public void startDownload() {
        // 校验更新地址
        String url = version.url;
        // The URL has to be non-empty and match a scheme, "://", then no whitespace; otherwise
        // only an error toast is shown.
        boolean validUrl = url != null && url.length() > 0 && Pattern.matches("[a-zA-z]+://[^\\s]*", url);
        if (validUrl) {
            // 设置界面状态
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            // 安装包的存储路径
            String downloadPath = CachePaths.cacheDir + "downloadFile" + File.separator;
            // Example: app name "Demo" and version "2.1" give "Demo_v2.1.apk" under the cache
            // directory's "downloadFile" folder.
            apkFile = new File(downloadPath, String.format("%s_v%s.apk", getContext().getString(R.string.app_name), version.version));
            downloading = true;
            downloaded = false;
            progressBar.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.update_status_start);

            HttpRequest.DOWNLOAD(getContext(), version.url, apkFile, new OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    confirmButton.setText(R.string.update_status_successful);
                    // downloaded is set before installApk so a later confirm tap can retry
                    // installing the same file.
                    downloaded = true;
                    installApk();
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.INVISIBLE);
                    downloading = false;
                }

                @Override
                public void onDownloading(int progress) {
                    // The running-status string needs an integer placeholder for the percentage.
                    confirmButton.setText(String.format(getContext().getString(R.string.update_status_running), progress));
                    progressBar.setProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // 下载异常
                    confirmButton.setText(R.string.update_status_failed);
                    downloading = false;
                    // A forced update keeps cancel hidden, leaving retry through confirm as the
                    // only action.
                    if (version.forceUpdate != 1) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                    // The partial file is removed so a failed transfer is never treated as an
                    // installable APK; the log records whether deletion worked.
                    if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                        boolean result = apkFile.delete();
                        LogUtils.d(apkFile.getName(), result);
                    }

                }
            });
        }
        else {
            ToastUtil.showError(getContext().getString(R.string.update_url_failed));
        }
    }

    /**
     * 安装 apk
     */
    public void installApk() {
        // Installing another package requires REQUEST_INSTALL_PACKAGES; XXPermissions requests it
        // and reports back through the callback.
        XXPermissions.with(getContext())
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent intent = IntentUtils.getInstallAppIntent(apkFile);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user denied permanently, so only the system settings
                        // page can grant it now.
                        if (never) {
                            ToastUtil.showWarning("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        }
                        else {
                            ToastUtil.showWarning("获取权限失败，请手动授予权限");
                        }
                    }
                });
    }

    public UpdateDialog(Activity context, AppVersion version) {
        super(context);
        this.version = version;
        LogUtils.d(GsonUtils.toJson(version));
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public int getImplLayoutId() {
        // Both dismiss paths are disabled, so the dialog closes only through the cancel button's
        // delayDismiss.
        popupInfo.isDismissOnTouchOutside = popupInfo.isDismissOnBackPressed = false;
        return R.layout.dialog_updata;
    }

    @Override
    public int getPopupWidth() {
        // Half the screen width, e.g. 1080 px gives 540.
        return (int) (ScreenSize.getWidth(getContext()) * 1 / 2f);
    }

    @Override
    public int getMaxHeight() {
        // At most 70% of the screen height, e.g. 1920 px gives 1344.
        return (int) (ScreenSize.getHeight(getContext()) * .7f);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView content = findViewById(R.id.update_content);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        progressBar = findViewById(R.id.update_progress);

        content.setText(version.describe);
        // 更新
        if (version.forceUpdate == 1) {
            // A forced update hides cancel from the start, not only during the download.
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }

        setOnClickListener(confirmButton, cancelButton);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // The dismissal is delayed by 100 ms while the listener is notified right away.
            delayDismiss(100);
            if (dismissListener != null) {
                dismissListener.onCancel();
            }
        }
        else if (v == confirmButton) {
            // downloaded with the file present installs; downloaded but file gone falls through to
            // a fresh download; downloading ignores the tap; otherwise a download starts.
            if (downloaded) {
                if (apkFile.isFile()) {
                    installApk();
                    return;
                }
            }
            else if (downloading) {
                return;
            }
            startDownload();
        }
    }
}

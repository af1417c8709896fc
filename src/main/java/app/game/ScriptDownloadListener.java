/*
 * Serves as both a script download listener and a float-window download callback for the main
 * activity. Success and failure each call the activity's init and then log: the file path on
 * success, a short note on failure. Progress updates are ignored. markIdle and markReady post 0
 * and 1 to the shared readyState.
 */
package app.game;

import app.report.FloatWindowBuilder;

import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;
import com.raltelin.shahe.ui.game.MainActivity;

import common.NullChecks;

import java.io.File;

public final class ScriptDownloadListener implements OnDownloadListener, FloatWindowBuilder.DownloadCallback {

    public final MainActivity activity;

    @Override
    public final void onDownloadSuccess(File file) {
        NullChecks.checkParamNotNull(file, "file");
        MainActivity mainActivity = this.activity;
        // init is called on both outcomes, so a failed download still leads to the same init call
        // as a successful one.
        mainActivity.init();
        StringBuilder builder = new StringBuilder("JS下载成功:");
        builder.append(file.getAbsolutePath());
        LogUtils.d(builder.toString());
    }

    @Override
    public final void onDownloadFailed(Exception e) {
        NullChecks.checkParamNotNull(e, "e");
        MainActivity mainActivity = this.activity;
        mainActivity.init();
        LogUtils.d("JS下载失败");
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void markIdle() {
        // postValue hands the value to observers on the main thread, so this can be called from a
        // background thread.
        this.activity.getComModel().readyState.postValue(0);
    }

    @Override
    public void markReady() {
        this.activity.getComModel().readyState.postValue(1);
    }

    public ScriptDownloadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}

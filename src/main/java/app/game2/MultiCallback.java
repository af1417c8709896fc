/*
 * Serves as several unrelated callbacks selected by type, with five shared instances for types 0
 * to 4. As an activity-result callback it passes the screen-capture permission result on to
 * MultiTaskRunnable. As a confirm listener, type 2 installs a bundled helper apk, type 3 does
 * nothing and every other type exits the app. As an Rx function it maps any input to the string
 * "null".
 */
package app.game2;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import projection.MediaProjectionHelper;
import app.capture.PermissionHelper;
import storage.CachePaths;
import toast.ToastUtil;

public final class MultiCallback implements io.reactivex.functions.Function, ActivityResultCallback<ActivityResult>, callback.OnConfirmListener {
    /**
     * The instance names follow type order from FIRST at 0 to FIFTH at 4, so FIRST, SECOND and
     * FIFTH exit the app on confirm.
     */
    public static final MultiCallback FIFTH = new MultiCallback(4);
    public static final MultiCallback FIRST = new MultiCallback(0);
    public static final MultiCallback FOURTH = new MultiCallback(3);
    public static final MultiCallback SECOND = new MultiCallback(1);
    public static final MultiCallback THIRD = new MultiCallback(2);
    public final int type;

    public MultiCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onActivityResult(ActivityResult o) {
        ActivityResult result = (ActivityResult) o;
        // A cancelled request releases the projection helper, yet the follow-up task is still
        // posted 200 ms later.
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            MediaProjectionHelper.Holder.INSTANCE.release();
        }
        PermissionHelper.mainHandler.postDelayed(new MultiTaskRunnable(result, 1), 200L);
    }

    @Override
    public final void onConfirm() {
        switch (this.type) {
            case 2:
                {
                    ToastUtil.showMessage("\u53bb\u5b89\u88c5");
                    // The apk is looked for in the download directory and copied there from the
                    // assets when absent. A failed copy shows a message, but the install intent is
                    // still built.
                    String path = CachePaths.getDownloadDir() + "com.jy.shahe.helper_80.apk";
                    // Copy the bundled helper apk out of the assets when it is missing
                    if (!FileUtils.isFileExists(path)) {
                        ToastUtil.showMessage("\u6587\u4ef6\u4e0d\u5b58\u5728");
                        try {
                            ResourceUtils.copyFileFromAssets("com.jy.shahe.helper_80.apk", path);
                        } catch (Exception e) {
                            ToastUtil.showMessage("\u53bb\u4e0b\u8f7d\u5427\uff0cassets\u6ca1\u6709");
                        }
                    }
                    Intent intent = IntentUtils.getInstallAppIntent(FileUtils.getFileByPath(path));
                    // A null intent skips the install.
                    if (intent != null) {
                        Utils.getApp().startActivity(intent);
                    }
                    return;
                }
            case 3:
                return;
            default:
                AppUtils.exitApp();
                return;
        }
    }

    @Override
    public final Object apply(Object o) {
        // Every input maps to this four-letter string, not to a null reference.
        return "null";
    }
}

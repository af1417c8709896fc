/*
 * Holds static state shared across the capture flow, namely a result launcher, a main-thread
 * Handler and a game view model. It also requests the storage permission group plus audio
 * recording through XXPermissions.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import app.game.GameViewModel;

import common.NullChecks;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler;

/**
 * Description: 权限请求辅助类
 */
public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = null;
    public static ActivityResultLauncher<Intent> permissionLauncher  = null;
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the UI
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GameViewModel comModel;
    /**
     * Returns the assigned model. If none has been assigned, it calls NullChecks.throwLateinit,
     * and the throw that follows keeps the method from returning normally.
     */
    public static final GameViewModel getComModel(){
        GameViewModel gameViewModel = PermissionHelper.comModel;
        if (gameViewModel != null) {
            return gameViewModel;
        }
        NullChecks.throwLateinit("comModel");
        throw null;
    }

    /**
     * 权限请求
     */
    @SuppressLint({"SuspiciousIndentation"})
    public static final void requestPermissions(ComponentActivity activity) {
            // The result of the request goes to a ScreenCapturePermissionHandler built from the
            // same activity.
            XXPermissions.with(activity)
                    .permission(new String[][] { Permission.Group.STORAGE })
                    .permission(Permission.RECORD_AUDIO)
                    .request(new ScreenCapturePermissionHandler(activity));
    }
}

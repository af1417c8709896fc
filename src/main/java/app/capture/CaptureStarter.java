package app.capture;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import common.NullChecks;

import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

/**
 * 开始录屏的工具
 *
 */
public final class CaptureStarter implements Runnable {
    public final ComponentActivity activity;
    public final Function1<String, Unit> callBack;
    public final int width;
    public final int height;

    public CaptureStarter(int height, ComponentActivity activity, Function1<String, Unit> callBack) {
        // Width is always 1, whatever the caller wants; only height is configurable.
        this.width = 1;
        this.height = height;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        int width = this.width;
        int height = this.height;
        ComponentActivity activity = this.activity;
        Function1<String, Unit> callBack = this.callBack;
        NullChecks.checkParamNotNull(activity, "$activity");
        NullChecks.checkParamNotNull(callBack, "$callBack");
        // The service's static fields and callback must be set before the permission request
        // starts, so the handler can read them once access is granted.
        MediaProjectionService.reserved1 = width;
        MediaProjectionService.reserved2 = height;
        MediaProjectionService.saveCallback = new ScreenCapturePermissionHandler(callBack);
        PermissionHelper.INSTANCE.requestPermissions(activity);
    }
}

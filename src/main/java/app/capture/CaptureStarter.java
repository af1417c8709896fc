/*
 * Defers a screen recording start until run is called. At that point it passes the recording
 * length and a result callback to MediaProjectionService through static fields, then starts the
 * permission request. Those fields are shared by every instance, so each run replaces the values
 * left by any earlier one.
 */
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
    public final int captureMode;
    public final int recordSeconds;

    public CaptureStarter(int recordSeconds, ComponentActivity activity, Function1<String, Unit> callBack) {
        // The capture mode is always 1 (recording); only the recording length is given.
        this.captureMode = 1;
        this.recordSeconds = recordSeconds;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        // The fields are copied into locals and checked for null before any shared state is
        // changed.
        int captureMode = this.captureMode;
        int recordSeconds = this.recordSeconds;
        ComponentActivity activity = this.activity;
        Function1<String, Unit> callBack = this.callBack;
        NullChecks.checkParamNotNull(activity, "$activity");
        NullChecks.checkParamNotNull(callBack, "$callBack");
        // These three static assignments happen before requestPermissions is called, so they are
        // already set when the request begins.
        MediaProjectionService.captureMode = captureMode;
        MediaProjectionService.recordSeconds = recordSeconds;
        // The caller's callback is wrapped in a ScreenCapturePermissionHandler rather than stored
        // directly.
        MediaProjectionService.saveCallback = new ScreenCapturePermissionHandler(callBack);
        PermissionHelper.requestPermissions(activity);
    }
}

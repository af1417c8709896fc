/*
 * Runs one of several small UI or file tasks chosen by type, and target holds the object the task
 * acts on. Type 0 renames a finished temp file and 1 completes the screen-capture setup from a
 * permission result. Type 2 collects the games checked in a cache dialog and asks for
 * confirmation. Types 3 to 6 show a keyboard, show a payment wait, hide loading or refresh a log
 * view, and every other type fires a debouncer. Each cast needs the target type of its case,
 * otherwise ClassCastException.
 */
package app.game2;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.raltelin.shahe.base.ui.BaseCenterPop;
import com.raltelin.shahe.mediaprojection.service.ScreenshotTask;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.floatwindow.LogView;
import app.popup.CacheClearListener;
import app.popup.CacheGameDialog;
import app.popup.InputDialog;
import app.popup.MessageDialog;
import app.popup.PayWebDialog;
import app.popup.ViewClickDispatcher;
import capture.ImageAvailableListener;
import files.AtlasStreamHolder;
import notice.NotificationHelper;
import projection.MediaProjectionHelper;
import app.capture.PermissionHelper;
import ui.Debouncer;
import toast.ToastUtil;
import dialogkit.DialogKit;
import popupbase.AppDialog;

public final class MultiTaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int type = this.type;
        // Loop counter used only by case 2.
        int index = 0;
        switch (type) {
            case 0:
                {
                    String filePath = (String) target;
                    // Every .temp in the path is removed, case-sensitively, so a.zip.temp becomes
                    // a.zip.
                    new File(filePath).renameTo(new File(kotlin.text.StringsKt.replace(filePath, ".temp", "", false)));
                    return;
                }
            case 1:
                {
                    ActivityResult result = (ActivityResult) target;
                    // The result code and data come from the capture-permission activity result
                    // forwarded by MultiCallback.
                    MediaProjectionHelper helper = MediaProjectionHelper.Holder.INSTANCE;
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    MediaProjectionService service = helper.service;
                    // Without a running service nothing is set up and the case is only logged.
                    if (service == null) {
                        com.blankj.utilcode.util.LogUtils.d("mediaProjectionService=NULL");
                    } else {
                        // Metrics are copied from the helper first because the capture sizes below
                        // read them from the service.
                        service.displayMetrics = helper.displayMetrics;
                        if (data != null) {
                            NotificationHelper notificationHelper = service.notificationHelper;
                            if (notificationHelper != null) {
                                // The service enters the foreground before the projection is
                                // requested, since recent Android versions refuse a media
                                // projection otherwise.
                                service.startForeground(10086, notificationHelper.buildNotification());
                            }
                            MediaProjectionManager systemService = (MediaProjectionManager) service.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                            service.projectionManager = systemService;
                            // The projection is built from the permission result; a null data
                            // intent, a missing manager or a null projection all end at stopSelf
                            // below.
                            if (systemService != null && (service.mediaProjection = systemService.getMediaProjection(resultCode, data)) != null) {
                                helper.projection = service.mediaProjection;
                                // Capture mode 1 records video. The shared model learns that
                                // capture is running and for how long before recording starts, and
                                // a failed start is only printed.
                                if (MediaProjectionService.captureMode == 1) {
                                    PermissionHelper.getComModel().captureRunning.postValue(Boolean.TRUE);
                                    PermissionHelper.getComModel().recordSeconds.postValue(MediaProjectionService.recordSeconds);
                                    try {
                                        service.startRecording();
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                DisplayMetrics metrics = service.displayMetrics;
                                int widthPixels = metrics.widthPixels;
                                int heightPixels = metrics.heightPixels;
                                int densityDpi = metrics.densityDpi;
                                // Odd sizes are reduced by one pixel
                                int width = AtlasStreamHolder.isOdd(widthPixels) ? widthPixels - 1 : widthPixels;
                                int height = AtlasStreamHolder.isOdd(heightPixels) ? heightPixels - 1 : heightPixels;
                                (service.imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2))
                                        .setOnImageAvailableListener(new ImageAvailableListener(service), null);
                                // The virtual display mirrors the screen into the reader's surface
                                // at the reduced size; e.g. 1081 x 2401 gives 1080 x 2400, and the
                                // reader is RGBA_8888 with at most two images.
                                service.virtualDisplay = service.mediaProjection.createVirtualDisplay("ScreenCapture", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                        service.imageReader.getSurface(), null, null);
                                // The screenshot task runs 300 ms after the display is created.
                                service.handler.postDelayed(new ScreenshotTask(service), 300L);
                                return;
                            }
                        }
                        // Reached when the permission gave no usable projection.
                        service.stopSelf();
                    }
                    return;
                }
            case 2:
                {
                    CacheGameDialog dialog = (CacheGameDialog) target;
                    int size = dialog.gameCacheList.size();
                    for (; index < size; index++) {
                        Game game = dialog.gameCacheList.get(index);
                        if (game.isCheck()) {
                            // Each checked game is added, but gameList is never cleared here,
                            // so running twice can add it twice.
                            List list = kotlin.jvm.internal.TypeIntrinsics.asMutableList(dialog.gameList);
                            if (list != null) {
                                list.add(game);
                            }
                        }
                    }
                    // An empty selection shows a warning. Otherwise a confirmation dialog opens
                    // that ignores back presses and outside touches, and CacheClearListener
                    // handles both of its buttons.
                    if (dialog.gameList.isEmpty()) {
                        ToastUtil.showWarning("\u8bf7\u9009\u62e9\u9700\u8981\u6e05\u7406\u7684\u6e38\u620f");
                    } else {
                        DialogKit.Builder builder = new DialogKit.Builder(dialog.getContext());
                        Boolean disabled = Boolean.FALSE;
                        popup.PopupInfo config = builder.popupInfo;
                        config.isDismissOnBackPressed = disabled;
                        config.isDismissOnTouchOutside = disabled;
                        AppDialog popup = new MessageDialog(dialog.getContext(), "\u6e05\u9664\u7f13\u5b58",
                                "\u662f\u5426\u6e05\u9664\u7f13\u5b58", "\u6e05\u9664", "\u53d6\u6d88", new CacheClearListener(dialog),
                                new CacheClearListener(dialog));
                        builder.attach(popup);
                        popup.show();
                    }
                    return;
                }
            case 3:
                {
                    InputDialog dialog = (InputDialog) target;
                    // The keyboard is shown for the dialog's own input view.
                    dialog.showKeyboard(dialog.inputView);
                    return;
                }
            case 4:
                {
                    // The wait view offers a cancel action handled by ViewClickDispatcher type 1.
                    BaseCenterPop dialog = (PayWebDialog) target;
                    Objects.requireNonNull(dialog);
                    dialog.showWait("\u6b63\u5728\u67e5\u8be2\u652f\u4ed8\u72b6\u6001", "\u53d6\u6d88\u67e5\u8be2",
                            new ViewClickDispatcher(dialog, 1));
                    return;
                }
            case 5:
                {
                    MainActivity activity = (MainActivity) target;
                    activity.showLoading(false);
                    return;
                }
            case 6:
                {
                    LogView logView = (LogView) target;
                    TextView view = logView.binding.tipText;
                    StringBuilder builder = logView.builder;
                    // The text view is refreshed from the whole shared builder, so everything
                    // appended so far is shown.
                    view.setText(builder);
                    return;
                }
            default:
                ((Debouncer.Task) target).debouncer.fire();
                return;
        }
    }

    public MultiTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}

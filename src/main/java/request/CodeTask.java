package request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler;

import java.io.InputStream;
import java.net.URL;

import toast.ToastUtil;

/**
 * Saves the picture at url (the pay page's code picture) to the album; runs on a worker thread.
 */
public final class CodeTask implements Runnable {
    public final String url;
    public final ScreenCapturePermissionHandler handler;

    public CodeTask(String url, ScreenCapturePermissionHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // This is a blocking network read, so it belongs on a worker thread. The stream is closed
        // whether decoding succeeds or fails.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Data that is no image (a null bitmap) and a failed save both fall through to the
            // error toast.
            if (bitmap != null && ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null) {
                ToastUtil.showSuccess("保存成功");
                return;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Reached on every failure, exceptions included.
        ToastUtil.showError("保存失败");
    }
}

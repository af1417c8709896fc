/*
 * Runnable with two behaviours chosen by mode. Mode 0, as FAILED_TASK, shows a download-failed
 * error toast. Any other mode, as PLACEHOLDER_TASK, fills AtlasStreamHolder.stream with the bytes
 * of the cached "pic" file under CachePaths.getBaseDir(), or, when that file is missing or empty,
 * with a PNG rendered from a system image drawable. drawableToBytes renders the drawable, and
 * readFile loads the whole file into memory.
 */
package app.game2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import analytics.BoxBridge;
import com.blankj.utilcode.util.FileUtils;
import files.AtlasStreamHolder;
import storage.CachePaths;
import toast.ToastUtil;

public final class PlaceholderTask implements Runnable {
    public final int mode;

    public PlaceholderTask(int i) {
        this.mode = i;
    }

    public static final PlaceholderTask FAILED_TASK = new PlaceholderTask(0);
    public static final PlaceholderTask PLACEHOLDER_TASK = new PlaceholderTask(1);

    @Override
    public final void run() {
        // Every mode other than 0 takes the default branch, not only 1.
        switch (this.mode) {
            case 0:
                ToastUtil.showError("下载失败");
                break;
            default:
                // The PNG of this drawable is the placeholder when no "pic" file is cached.
                Drawable drawableByResId = BoxBridge.loadDrawable(android.R.drawable.ic_menu_report_image);
                byte[] drawableToByte = drawableByResId != null ? drawableToBytes(drawableByResId) : null;
                ByteArrayInputStream placeholder = null;
                // A null drawable or an empty PNG leaves placeholder null, so
                // AtlasStreamHolder.stream can end up null.
                if (null != drawableToByte && drawableToByte.length > 0) {
                    placeholder = new ByteArrayInputStream(drawableToByte);
                }
                BoxBridge.createDir("pic", CachePaths.getBaseDir() + "pic");
                // "pic" is read as a single file at the base dir + "pic", with no separator added
                // between them.
                String picPath = CachePaths.getBaseDir() + "pic";
                File fileByPath = FileUtils.getFileByPath(picPath);
                // readFile returns null when the file cannot be opened or read, which the next
                // line treats like an empty file.
                byte[] fileBytes = (FileUtils.isFileExists(fileByPath)) ? readFile(fileByPath) : null;
                // An empty or unreadable file leaves the drawable's placeholder in
                // AtlasStreamHolder.stream.
                AtlasStreamHolder.stream = (null == fileBytes || fileBytes.length <= 0) ? placeholder : new ByteArrayInputStream(fileBytes);
                break;
        }
    }

    // 将 Drawable 转为 PNG 字节
    private static byte[] drawableToBytes(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is compressed directly; any other drawable is drawn onto a
        // new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables not reported as opaque keep an alpha channel with ARGB_8888; opaque ones
            // use the smaller RGB_565.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            } else {
                // Drawables with no intrinsic size, which report -1 or 0, are drawn into a 1x1
                // bitmap.
                bitmap = Bitmap.createBitmap(1, 1, config);
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the canvas, or the drawable draws into its previous bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Reads the whole file into memory in 512 KiB chunks. Returns null if the file cannot be
     * opened or a read fails, and rethrows any other Throwable after closing both streams.
     */
    private byte[] readFile(File file) {
        byte[] result = null;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file), 512 * 1024);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[512 * 1024];
                while (true) {
                    int read = inputStream.read(buffer, 0, 512 * 1024);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // The bytes are taken before closing, so a failed close below still returns the
                // full content.
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    byteArrayOutputStream.close();
                    result = byteArray;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    result = byteArray;
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                try {
                    inputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (FileNotFoundException e10) {
            e10.printStackTrace();
        }
        return result;
    }
}

/*
 * Runnable that turns the latest frame from the service's ImageReader into a watermarked JPEG
 * screenshot. It returns early unless the reader exists, a capture was requested and a frame is
 * available. Otherwise it copies the first image plane into a bitmap, draws watermarkText at the
 * spot chosen by watermarkPosition, crops off row padding and saves the result. After a successful
 * save it reports the path to saveCallback and stops MediaProjectionHelper; clearing
 * captureRequested makes one request yield one screenshot.
 */
package com.raltelin.shahe.mediaprojection.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.cqzj.tksb.R;

import java.io.File;
import java.nio.ByteBuffer;

import capture.FrameCallback;

import projection.MediaProjectionHelper;

public final class ScreenshotTask implements Runnable {
    public final MediaProjectionService service;
    public ScreenshotTask(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Local callback, called once at the end with the cropped bitmap; a failed save reports
        // nothing and leaves the projection running.
        final FrameCallback callback = new FrameCallback(3) {
            @Override
            public final void onBitmapReady(final Bitmap bitmap) {
                FileUtils.createOrExistsDir(MediaProjectionService.screenShotDir);
                // Name is screenShotDir + app name + millisecond timestamp + .jpg.
                String childFileName = MediaProjectionService.screenShotDir + service.getString(R.string.app_name)
                        + System.currentTimeMillis() + ".jpg";

                File fileImage = FileUtils.getFileByPath(childFileName);

                boolean saved = ImageUtils.save(bitmap, fileImage, Bitmap.CompressFormat.JPEG);
                if (saved) {
                    if (MediaProjectionService.saveCallback != null) {
                        MediaProjectionService.saveCallback.onSaved(childFileName);
                    }
                    MediaProjectionHelper.Holder.INSTANCE.stop();
                }
            }

            @Override
            public final void onCancel() {
                //do nothing
            }

        };
        ImageReader reader = service.imageReader;
        if (reader == null) {
            return;
        }

        if (!service.captureRequested) {
            return;
        }

        // acquireLatestImage skips older queued frames; null means no frame yet, and
        // captureRequested stays true for a later run.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }

        int w = image.getWidth();
        int h = image.getHeight();

        ByteBuffer bb = image.getPlanes()[0].getBuffer();

        int pixelStride = image.getPlanes()[0].getPixelStride();
        int rowStride = image.getPlanes()[0].getRowStride();
        // Rows can be longer than w pixels. With w = 1080, pixelStride 4 and rowStride 4352,
        // rowPadding is 32 bytes and the bitmap is 1088 pixels wide, which matches the buffer
        // layout copyPixelsFromBuffer expects.
        int rowPadding = rowStride - pixelStride * w;

        Bitmap bitmap = Bitmap.createBitmap(w + rowPadding / pixelStride, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(bb);

        // 水印
        String watermark = MediaProjectionService.watermarkText;

        int alignMode = MediaProjectionService.watermarkPosition;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建画笔
        paint.setColor(0x80f0f8ff); // 设置画笔的颜色（ARGB，半透明）
        paint.setTextSize(100); // 设置字体大小
        float xoffset;
        float yoffset;
        android.graphics.Rect r = new android.graphics.Rect();
        int padding = 10;
        int textHeight = 100;
        // Text bounds give the width for the centred and right-aligned cases; yoffset is the top
        // of a box assumed 100 px tall.
        paint.getTextBounds(watermark, 0, watermark.length(), r); // 确定文字的左上右下坐标

        // Case 5 example: bitmap width 1088, text width 400 and padding 10 give x = 678. The
        // centre case uses integer division.
        switch (alignMode) {
            case 1: // Center
                xoffset = (bitmap.getWidth() - r.width()) / 2;
                yoffset = (bitmap.getHeight() - padding - textHeight) / 2;
                break;
            case 2: // LeftTop
                xoffset = padding;
                yoffset = padding;
                break;
            case 3: // LeftBottom
                xoffset = padding;
                yoffset = bitmap.getHeight() - padding - textHeight;
                break;
            case 4: // RightTop
                xoffset = bitmap.getWidth() - r.width() - padding;
                yoffset = 0;
                break;
            case 5: // RightBottom
                xoffset = bitmap.getWidth() - r.width() - padding;
                yoffset = bitmap.getHeight() - padding - textHeight;
                break;
            default:
                xoffset = padding;
                yoffset = 0;
                break;
        }

        Bitmap bitmapBM;
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            // Canvas needs a mutable bitmap, so the frame is copied as mutable before drawing;
            // drawText takes a baseline, hence yoffset + textHeight.
            bitmapBM = bitmap.copy(bitmap.getConfig(), true);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建画笔
            Canvas canvas = new Canvas(bitmapBM);// 画布
            paint.setColor(0x80f0f8ff); // 设置画笔的颜色（ARGB，半透明）
            paint.setTextSize(100); // 设置字体大小
            r = new android.graphics.Rect(); // 文字占的区域
            paint.getTextBounds(watermark, 0, watermark.length(), r); // 确定文字的左上右下坐标

            canvas.drawText(watermark, xoffset, yoffset + textHeight, paint);
        } else { // 没有画布，无法加水印
            bitmapBM = null;
        }

        // Closing the Image returns its buffer to the reader, so later acquireLatestImage calls
        // can get new frames.
        image.close();
        // 裁剪
        Bitmap cropBitmap = Bitmap.createBitmap(bitmapBM, 0, 0, w, h);
        bitmapBM.recycle();

        service.captureRequested = false;

        callback.onBitmapReady(cropBitmap);
    }
}

/*
 * Android service that owns one screen-capture session: it holds the MediaProjection, an
 * ImageReader that ScreenshotTask reads frames from, and a MediaRecorder with its own display for
 * recording. startRecording prepares an MP4 recorder with microphone audio. It then uses the
 * main-thread handler to pass the frame size to VirtualDisplayStarter and, later, to start the
 * recorder. Static fields carry the watermark settings and the SaveCallback, which ScreenshotTask
 * and RecordingCallback share. onDestroy cancels pending steps and tears the session down, handing
 * a started recording to the installed FrameCallback.
 */
package com.raltelin.shahe.mediaprojection.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;

import capture.FrameCallback;
import capture.RecorderErrorListener;
import capture.VirtualDisplayStarter;

import files.AtlasStreamHolder;

import notice.NotificationHelper;

import projection.MediaProjectionHelper;

import storage.CachePaths;

public class MediaProjectionService extends Service {

    /**
     * Main-looper handler for the delayed recording steps; onDestroy clears all of its pending
     * messages, so anything posted here is cancelled when the service ends.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind gets a fresh LocalBinder, but every one returns this same service instance, so
        // callers reach the object directly through getService.
        return new LocalBinder();
    }

    /**
     * Both directories sit under CachePaths.rootDir and end with a separator, so a file name can
     * be appended directly.
     */
    public static final String screenShotDir = CachePaths.rootDir + "screenShot" + File.separator;
    public static final String screenRecordingDir = CachePaths.rootDir + "screenRecording" + File.separator;
    /**
     * Watermark settings read by ScreenshotTask on each capture; the default position 3 selects
     * the left-bottom case of its switch.
     */
    public static String watermarkText = "";
    public static int watermarkPosition = 3;
    public static int captureMode;
    public static int recordSeconds;
    public MediaRecorder mediaRecorder; // 录屏
    public File recordingFile; // 录屏文件
    public VirtualDisplay recordDisplay; // 录屏
    public boolean recordingStarted; // 录屏是否启动
    public FrameCallback recordingCallback; // 录屏回调
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public DisplayMetrics displayMetrics;
    /**
     * ScreenshotTask processes a frame only while this is true and clears it after one frame;
     * onDestroy also clears it.
     */
    public boolean captureRequested;
    /**
     * Frame source polled by ScreenshotTask; onDestroy closes and nulls it, so a task that runs
     * late returns early.
     */
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public MediaProjectionHelper helper;
    public NotificationHelper notificationHelper = new NotificationHelper(this);

    /**
     * Static, so it outlives any single service instance; ScreenshotTask and RecordingCallback
     * pass it the saved file path only when it is non-null.
     */
    public static SaveCallback saveCallback;

    /**
     * Precondition: displayMetrics is set. Setup runs on the calling thread up to prepare; display
     * creation and recorder start run later on the main handler.
     */
    public final void startRecording() {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int density = displayMetrics.densityDpi;
        // When AtlasStreamHolder.isOdd accepts a dimension it is lowered by one, e.g. 1081 becomes
        // 1080; the adjusted size feeds setVideoSize, the bitrate and VirtualDisplayStarter.
        if (AtlasStreamHolder.isOdd(width)) width--;
        if (AtlasStreamHolder.isOdd(height)) height--;
        LogUtils.d("width:" + width);
        FileUtils.createOrExistsDir(screenRecordingDir);
        // File name is a millisecond timestamp, so each recording gets its own file unless two
        // start in the same millisecond.
        String childFileName = screenRecordingDir + System.currentTimeMillis() + ".mp4";
        recordingFile = new File(childFileName);
        // MediaRecorder needs its sources set before the output format, and the encoders, size,
        // rate and file set after it, all before prepare; the calls below keep that order. The
        // bitrate is 5 × width × height, e.g. 1080 × 2340 gives 12,636,000 bits per second.
        mediaRecorder = new MediaRecorder();

        //确定音频源为设备内置麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //配置视频源为屏幕
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        //确定输出格式为MPEG_4
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //确定视频编码为H264
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //确定音频编码为 AMR_NB
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //输出视频像素
        mediaRecorder.setVideoSize(width, height);
        //视频帧率设置为 24fps
        mediaRecorder.setVideoFrameRate(24);
        //输出文件
        mediaRecorder.setOutputFile(childFileName);
        //编码比特率为宽×高×5
        mediaRecorder.setVideoEncodingBitRate(5 * width * height);
        //录屏过程发生错误的监听
        mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
        //预处理
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            // A failed prepare ends the capture session, as a recorder error does, and the delayed
            // steps below are not posted; onDestroy releases the recorder.
            e.printStackTrace();
            MediaProjectionHelper.Holder.INSTANCE.stop();
            return;
        }
        // VirtualDisplayStarter runs 300 ms after prepare with the adjusted size and density; the
        // recorder start is posted for 800 ms on the same handler, so it runs after the display
        // step.
        handler.postDelayed(new VirtualDisplayStarter(this, width, height, density), 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is installed only when this step runs, so a teardown before 800 ms
                // has no callback to notify; the flag keeps a repeated run from calling start
                // twice.
                recordingCallback = new RecordingCallback();
                if (!recordingStarted) {
                    mediaRecorder.start();
                    recordingStarted = true;
                }
            }
        }, 800);
    }

    @Override
    public final void onDestroy() {
        captureRequested = false;
        // The delayed capture and recording steps must not run on the released projection.
        handler.removeCallbacksAndMessages(null);

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        // Covers three recorder states. If it was never created, only a cancel is reported. If it
        // was started, stop must come before release and the file goes to onRecordingStopped. If
        // it was prepared but never started, stop is skipped and the recorder is only released.
        if (mediaRecorder == null) {
            if (recordingCallback != null) {
                recordingCallback.onCancel();
            }
        } else if (recordingStarted) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (recordingCallback != null) {
                recordingCallback.onRecordingStopped(recordingFile);
            }
            // Fields are cleared after the callback, so a repeated onDestroy finds a null recorder
            // and takes the first branch.
            recordingFile = null;
            recordingStarted = false;
            recordingCallback = null;
        } else {
            mediaRecorder.release();
            mediaRecorder = null;
            if (recordingCallback != null) {
                recordingCallback.onCancel();
            }
        }

        // The recording display is released before mediaProjection.stop; stopForeground(true) also
        // removes the service notification.
        if (recordDisplay != null) {
            recordDisplay.release();
            recordDisplay = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();// 录屏完全停止
            mediaProjection = null;
        }
        if (projectionManager != null) {
            projectionManager = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    public final class LocalBinder extends Binder {
        public MediaProjectionService getService() {
            return MediaProjectionService.this;
        }
    }

    /**
     * interface for save callback
     */
    public interface SaveCallback {

        /**
         * save success callback
         */
        void onSaved(final String savedPath);
    }

}

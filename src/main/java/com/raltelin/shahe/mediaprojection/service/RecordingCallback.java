/*
 * FrameCallback that MediaProjectionService installs when it starts its recorder. When a started
 * recording is stopped, it passes the file's absolute path to the static saveCallback, if one is
 * set, then stops the projection helper; cancel does nothing.
 */
package com.raltelin.shahe.mediaprojection.service;

import java.io.File;

import capture.FrameCallback;

import projection.MediaProjectionHelper;

public final class RecordingCallback extends FrameCallback {

    public RecordingCallback() {
        super(2);
    }

    @Override
    public final void onRecordingStopped(File recordingFile) {
        if (MediaProjectionService.saveCallback != null) {
            MediaProjectionService.saveCallback.onSaved(recordingFile.getAbsolutePath());
        }
        MediaProjectionHelper.Holder.INSTANCE.stop();

    }

    @Override
    public final void onCancel() {
        //do nothing
    }

}

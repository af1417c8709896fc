package capture;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What a capture hands back: a screenshot's frame as a bitmap, or a finished recording's file;
 * onCancel when nothing was made. Each subclass overrides the calls of its kind.
 */
public abstract class FrameCallback {

    /**
     * 2 for a recording, 3 for a screenshot.
     */
    public final int kind;

    public FrameCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Empty defaults: a callback that is not overridden drops whatever it is given.
     */
    public void onBitmapReady(Bitmap bitmap) {
    }

    public void onRecordingStopped(File file) {
    }

    public void onCancel() {
    }
}

package capture;

import android.hardware.display.DisplayManager;

import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

/**
 * Creates the display that mirrors the screen into the recorder's surface.
 */
public final class VirtualDisplayStarter implements Runnable {
    public final MediaProjectionService service;
    public final int width;
    public final int height;
    public final int density;

    public VirtualDisplayStarter(MediaProjectionService service, int width, int height, int density) {
        this.service = service;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public final void run() {
        // The recorder must already be prepared, since its input surface exists only after
        // prepare(); width and height are pixels, density is dpi, and no callback is passed.
        service.recordDisplay = service.mediaProjection.createVirtualDisplay("ScreenRecording", width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, service.mediaRecorder.getSurface(), null, null);
    }
}

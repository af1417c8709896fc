package capture;

import android.media.ImageReader;

import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

/**
 * Marks that the screenshot display has delivered a frame, so the screenshot task has one to take.
 */
public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final MediaProjectionService service;

    public ImageAvailableListener(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        // Only a flag is set; the image is not acquired here, so it stays in the reader for the
        // screenshot task.
        service.captureRequested = true;
    }
}

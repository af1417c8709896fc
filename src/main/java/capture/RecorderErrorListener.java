package capture;

import android.media.MediaRecorder;

import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

import projection.MediaProjectionHelper;

/**
 * A recorder error ends the recording: it is logged and the capture session is closed, which
 * destroys the service and releases the recorder.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final MediaProjectionService service;

    public RecorderErrorListener(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        // what and extra are MediaRecorder's error codes, logged as they are.
        LogUtils.e("MediaRecorder error what=" + what + " extra=" + extra);
        // Goes through the shared helper so that the whole capture session stops, not only this
        // recorder.
        MediaProjectionHelper.Holder.INSTANCE.stop();
    }
}

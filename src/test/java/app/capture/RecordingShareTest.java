package app.capture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cqzj.tksb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import app.popup.MediaPreviewDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.panel;

/**
 * A recording as the side panel's newRecord starts it, previewed with upload and shared. In its
 * own class so that, in its own JVM, the app's static paths and the provider's root agree.
 */
public class RecordingShareTest extends CaptureHost {

    @Test
    public void newRecordingIsPreviewedWithUploadAndSharedThroughTheProvider() throws Exception {
        // uploadVideo is 1 here, and the preview below must show its upload button for it.
        panel(activity).newRecord("{\"type\":1,\"time\":20,\"uploadVideo\":1}");
        acceptConsent();
        // A second of main-looper time after consent lets the recording start, so the recorder is
        // in its recording state by the next check.
        idle(1000);
        ShadowMediaRecorder mediaRecorder = shadowOf(service.get().mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());
        String output = mediaRecorder.getOutputPath();

        MediaPreviewDialog preview = stopRecording();
        // The preview plays the very path the recorder was given as output.
        assertEquals(output, shadowOf(preview.videoView).getVideoPath());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.file_upload).getVisibility());
        // The host's recorder writes no file; a device's leaves the video there.
        new File(output).getParentFile().mkdirs();
        new File(output).createNewFile();
        preview.findViewById(R.id.file_share).performClick();
        // The started activity is a chooser: the actual share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out as a content URI of the app's provider, not as a file URI.
        assertEquals("com.cqzj.tksb.provider", video.getAuthority());
        assertEquals("video/mp4", share.getType());
    }
}

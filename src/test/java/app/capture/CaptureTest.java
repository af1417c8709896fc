package app.capture;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.view.View;

import com.cqzj.tksb.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;

import app.floatwindow.FloatRecordView;
import app.popup.MediaPreviewDialog;
import projection.MediaProjectionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.panel;
import static start.Harness.shown;
import static start.Harness.toastText;

/**
 * Screenshot and recording as the side panel starts them (gameShot, record) on MainActivity, to
 * the preview dialog and its save.
 */
public class CaptureTest extends CaptureHost {

    @Test
    public void screenshotFromThePanelIsPreviewedAndSavedToTheGallery() throws Exception {
        panel(activity).gameShot("");
        acceptConsent();
        // Once consent is accepted, the service is in the foreground with its capture
        // notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        drawFrame();

        MediaPreviewDialog preview = shown(activity, MediaPreviewDialog.class);
        File shot = new File(preview.mediaPath);
        assertTrue(shot.getPath(), shot.getPath().endsWith(".jpg") && shot.length() > 0);
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        // The test's red frame, with the light watermark text in the bottom-left corner (position 3).
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // This corner lies away from the watermark, so it must still be the red frame. JPEG shifts
        // colours, so ranges are checked instead of exact values.
        int corner = saved.getPixel(saved.getWidth() - 5, 5);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
        int lightPixels = 0;
        // Scans a 240x80 box near the bottom-left corner. On the red frame green stays near 0, so
        // green above 90 marks watermark text; more than 100 such pixels count as the watermark.
        for (int x = 10; x < 250; x++) {
            for (int y = saved.getHeight() - 90; y < saved.getHeight() - 10; y++) {
                if (Color.green(saved.getPixel(x, y)) > 90) lightPixels++;
            }
        }
        assertTrue("watermark: " + lightPixels, lightPixels > 100);
        // A screenshot preview hides the video player.
        assertEquals(View.GONE, preview.videoView.getVisibility());

        preview.findViewById(R.id.file_save).performClick();
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(rows.moveToFirst());
            // The gallery copy is a PNG, even though the preview file is a JPEG.
            assertEquals("image/png", rows.getString(0));
        }
    }

    @Test
    public void recordingStartsAfterAScreenshotAndOffersNoUpload() throws Exception {
        MediaProjectionHelper helper = MediaProjectionHelper.Holder.INSTANCE;
        panel(activity).gameShot("");
        idle(300);
        // A capture runs only from the user's consent until its picture is saved.
        assertNull(helper.projection);
        acceptConsent();
        assertNotNull(helper.projection);
        drawFrame();
        assertNotNull(shown(activity, MediaPreviewDialog.class));
        // The projection is dropped as soon as the screenshot is shown.
        assertNull(helper.projection);
        // The screenshot's capture is over: the system ends its unbound service.
        service.destroy();
        // The recording binds again, so it needs a new binder.
        bindNewService();

        panel(activity).record("");
        acceptConsent();
        // Gives the recorder time to start after consent.
        idle(1000);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(service.get().mediaRecorder).getState());
        // The record window counts the panel's 20 seconds down, then stops the recording itself.
        FloatRecordView timer = (FloatRecordView) activity.extraPopup.contentView;
        // One second into the panel's 20, the window reads "00 : 19".
        assertEquals("00 : 19", timer.binding.recordTv.getText().toString());
        // 21 s covers the remaining 19 seconds with margin; by then the window has closed by
        // itself.
        idle(21000);
        assertFalse(activity.extraPopup.isShowing());
        service.destroy();
        idle(100);
        // A recording started from the panel offers no upload in its preview.
        assertEquals(View.GONE, shown(activity, MediaPreviewDialog.class).findViewById(R.id.file_upload).getVisibility());
    }

    @Test
    public void screenshotThatCannotBeReadIsNotReportedSaved() throws Exception {
        panel(activity).gameShot("");
        acceptConsent();
        drawFrame();
        MediaPreviewDialog preview = shown(activity, MediaPreviewDialog.class);
        // With the file deleted, the save cannot read it, and the success toast must not appear.
        new File(preview.mediaPath).delete();
        preview.findViewById(R.id.file_save).performClick();
        idle(100);
        assertNotEquals("图片已保存", toastText());
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecorderThatCannotPrepareEndsTheCapture() throws Exception {
        panel(activity).record("");
        acceptConsent();
        idle(1000);
        // The capture is over, so the panel can start another.
        assertNull(MediaProjectionHelper.Holder.INSTANCE.projection);
    }

    @Test
    public void aRecordingEndedBeforeItsStartStaysStopped() throws Exception {
        panel(activity).record("");
        acceptConsent();
        MediaRecorder recorder = service.get().mediaRecorder;
        // The media server dies before the recorder starts: the capture ends and the system ends
        // the unbound service.
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        service.destroy();
        idle(1000);
        // The error before the start must keep the recorder out of the recording state.
        assertNotEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
    }

    /** A device whose microphone another app holds: the recorder cannot prepare. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // Every prepare fails, whatever the recorder's settings.
            throw new IllegalStateException("microphone busy");
        }
    }
}

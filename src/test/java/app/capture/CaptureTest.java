package app.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;
import com.raltelin.shahe.model.ComModelFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNativeImageReader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.game.GameViewModel;
import app.game2.MultiCallback;
import app.popup.MediaPreviewDialog;
import dialogkit.DialogKit;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import projection.MediaProjectionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screenshot and recording through the media projection, from the start the side panel's calls
 * lead to, to the preview dialog. The host lacks the projection's device part: the shadows below
 * hand out a projection whose display gives the test its surface, and the test draws the frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CaptureTest.ShadowProjectionManager.class, CaptureTest.ShadowProjection.class,
        CaptureTest.ShadowDisplay.class, CaptureTest.ShadowReader.class})
public class CaptureTest {

    private AppCompatActivity activity;
    private ServiceController<MediaProjectionService> service;

    /** What MainActivity's showAgreementDialog does with the saved path. */
    private final Function1<String, Unit> showPreview = path -> {
        new DialogKit.Builder(activity).attach(new MediaPreviewDialog(activity, path)).show();
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As MainActivity.onCreate does.
        PermissionHelper.comModel = new ViewModelProvider(activity, new ComModelFactory()).get(GameViewModel.class);
        PermissionHelper.permissionLauncher = activity.getActivityResultRegistry()
                .register("capture", new ActivityResultContracts.StartActivityForResult(), MultiCallback.FIRST);
        // The system's side of bindService: the service is created and hands out its binder.
        service = Robolectric.buildService(MediaProjectionService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaProjectionService.class), service.get().onBind(new Intent()));
    }

    /** Grants the consent screen the permission step opened, then lets the delayed steps run. */
    private void acceptConsent() {
        idle(300);
        ShadowActivity shadow = shadowOf(activity);
        Intent consent = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(consent, Activity.RESULT_OK, new Intent());
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MediaPreviewDialog shownPreview() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MediaPreviewDialog) {
                return (MediaPreviewDialog) content.getChildAt(i);
            }
        }
        throw new AssertionError("no preview dialog");
    }

    @Test
    public void screenshotSavesJpegAndOpensPreview() throws Exception {
        // What the panel's gameShot leads to (MainActivityEventObserver kind 2).
        MediaProjectionHelper.Holder.INSTANCE.attach(activity);
        MediaProjectionService.reserved1 = 0;
        MediaProjectionService.watermarkText = "Game";
        MediaProjectionService.reserved2 = 3;
        new Handler(Looper.getMainLooper()).postDelayed(new CaptureStarterForShot(), 200L);
        acceptConsent();

        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The mirrored screen (the test's red frame) posts to the screenshot display.
        ShadowReader.frame = Bitmap.createBitmap(ShadowProjection.width, ShadowProjection.height,
                Bitmap.Config.ARGB_8888);
        ShadowReader.frame.eraseColor(Color.RED);
        ShadowProjection.surface.unlockCanvasAndPost(ShadowProjection.surface.lockCanvas(null));
        idle(400);

        MediaPreviewDialog preview = shownPreview();
        File shot = new File(preview.mediaPath);
        assertTrue(shot.getPath(), shot.getPath().endsWith(".jpg") && shot.length() > 0);
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        assertEquals(0xD8FF, (jpeg[1] & 0xFF) << 8 | (jpeg[0] & 0xFF));
        // The test's red frame, with the light watermark text in the bottom-left corner (position 3).
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int corner = saved.getPixel(saved.getWidth() - 5, 5);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
        int lightPixels = 0;
        for (int x = 10; x < 250; x++) {
            for (int y = saved.getHeight() - 90; y < saved.getHeight() - 10; y++) {
                if (Color.green(saved.getPixel(x, y)) > 90) lightPixels++;
            }
        }
        assertTrue("watermark: " + lightPixels, lightPixels > 100);
        assertEquals(View.VISIBLE, preview.findViewById(com.cqzj.tksb.R.id.iv).getVisibility());
        assertEquals(View.GONE, preview.videoView.getVisibility());
    }

    @Test
    public void recordingStartedAndStoppedOpensPreviewOfItsFile() {
        // What the panel's record leads to (MainActivityObserver kind 4).
        MediaProjectionHelper recorder = MediaProjectionHelper.Holder.INSTANCE;
        recorder.attach(activity);
        PermissionHelper.mainHandler.postDelayed(new CaptureStarter(20, activity, showPreview), 200L);
        acceptConsent();
        idle(1000);

        ShadowMediaRecorder mediaRecorder = shadowOf(service.get().mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());
        assertEquals(Integer.valueOf(20), PermissionHelper.getComModel().orientation.getValue());
        String output = mediaRecorder.getOutputPath();

        // Stop (MainActivityObserver kind 5); the system then ends the unbound service.
        recorder.stop();
        service.destroy();
        idle(100);

        MediaPreviewDialog preview = shownPreview();
        assertEquals(output, preview.mediaPath);
        assertTrue(output.endsWith(".mp4"));
        assertEquals(output, shadowOf(preview.videoView).getVideoPath());
        assertEquals(View.GONE, preview.findViewById(com.cqzj.tksb.R.id.iv).getVisibility());
    }

    /** GameLaunchTask kind 1's job: the save callback, then the permission request. */
    private final class CaptureStarterForShot implements Runnable {
        @Override
        public void run() {
            MediaProjectionService.saveCallback =
                    new com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler(showPreview);
            PermissionHelper.requestPermissions(activity);
        }
    }

    /** The system's projection service: an accepted consent yields a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    /** A projection whose virtual display keeps the surface it should mirror the screen into. */
    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        static Surface surface;
        static int width;
        static int height;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface target, VirtualDisplay.Callback callback, Handler handler) {
            surface = target;
            ShadowProjection.width = width;
            ShadowProjection.height = height;
            return Shadow.newInstanceOf(VirtualDisplay.class);
        }

        @Implementation
        protected void stop() {
        }
    }

    /**
     * The host reader: a canvas locked on its surface has no pixels, and released frames come back,
     * so "latest" never ends. It hands out its next image holding the frame the test drew.
     */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class ShadowReader extends ShadowNativeImageReader {
        static Bitmap frame;
        @RealObject ImageReader reader;

        @Implementation
        protected Image acquireLatestImage() {
            Image image = reader.acquireNextImage();
            frame.copyPixelsToBuffer(image.getPlanes()[0].getBuffer().duplicate());
            return image;
        }
    }

    @Implements(VirtualDisplay.class)
    public static class ShadowDisplay {
        @Implementation
        protected void release() {
        }
    }
}

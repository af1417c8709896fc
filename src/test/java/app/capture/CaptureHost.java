package app.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;
import com.raltelin.shahe.ui.game.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNativeImageReader;

import java.time.Duration;

import app.floatwindow.FloatRecordView;
import app.popup.MediaPreviewDialog;
import boxserver.BoxServer;

import static org.robolectric.Shadows.shadowOf;
import static start.Harness.shown;
import static start.Harness.startAccepted;

/**
 * MainActivity for the screenshot and recording tests, with the device part that the host lacks:
 * the shadows below hand out a projection whose display gives the test its surface, and the test
 * draws the frame; it also plays the system's part in binding and ending the service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CaptureHost.ShadowProjectionManager.class, CaptureHost.ShadowProjection.class,
        CaptureHost.ShadowDisplay.class, CaptureHost.ShadowReader.class})
public abstract class CaptureHost {

    private BoxServer server;
    protected MainActivity activity;
    protected ServiceController<MediaProjectionService> service;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so the capture flows do not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the activity starts, so every bindService it makes is answered by this
        // service.
        bindNewService();
        activity = startAccepted(new Intent());
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port before the next test starts one.
        server.stop();
    }

    /** The system's side of bindService: a new service is created and hands out its binder. */
    protected void bindNewService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MediaProjectionService.class).create();
        // Robolectric answers every later bindService for this component with this binder. Call
        // again after destroying a service, so the next capture gets a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaProjectionService.class), service.get().onBind(new Intent()));
    }

    /** Grants the consent screen the permission step opened, then lets the delayed steps run. */
    protected void acceptConsent() {
        // Advancing main-looper time lets the steps posted with a delay reach the consent request.
        idle(300);
        ShadowActivity shadow = shadowOf(activity);
        Intent consent = shadow.getNextStartedActivityForResult().intent;
        // RESULT_OK makes ShadowProjectionManager hand out a projection.
        shadow.receiveResult(consent, Activity.RESULT_OK, new Intent());
        idle(300);
    }

    /** The mirrored screen (the test's red frame) posts to the screenshot display. */
    protected static void drawFrame() {
        // Sized like the virtual display, so copyPixelsToBuffer fills the image plane exactly.
        ShadowReader.frame = Bitmap.createBitmap(ShadowProjection.width, ShadowProjection.height,
                Bitmap.Config.ARGB_8888);
        ShadowReader.frame.eraseColor(Color.RED);
        // Posting a canvas makes the reader announce a new image; its pixels come from frame in
        // acquireLatestImage.
        ShadowProjection.surface.unlockCanvasAndPost(ShadowProjection.surface.lockCanvas(null));
        idle(400);
    }

    /** Stops the recording with the record window's button; the system then ends the unbound service. */
    protected MediaPreviewDialog stopRecording() {
        ((FloatRecordView) activity.extraPopup.contentView).binding.recordIv.performClick();
        idle(100);
        // Robolectric does not end an unbound service itself. Destroying it here is what makes the
        // service deliver the recording.
        service.destroy();
        idle(100);
        return shown(activity, MediaPreviewDialog.class);
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock and runs every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The system's projection service: an accepted consent yields a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // Any result other than RESULT_OK counts as a refusal and yields no projection.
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
            // Kept so that drawFrame posts to the surface the app passed, at the size the app
            // asked for.
            surface = target;
            ShadowProjection.width = width;
            ShadowProjection.height = height;
            return Shadow.newInstanceOf(VirtualDisplay.class);
        }

        /**
         * Ending the projection has nothing to stop on the host.
         */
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
            // Each call takes one queued image and overwrites its first plane with the test's
            // frame. duplicate leaves the plane buffer's own position unchanged.
            frame.copyPixelsToBuffer(image.getPlanes()[0].getBuffer().duplicate());
            return image;
        }
    }

    @Implements(VirtualDisplay.class)
    public static class ShadowDisplay {
        /**
         * Releasing the display has nothing to free on the host.
         */
        @Implementation
        protected void release() {
        }
    }
}

package projection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

/**
 * The one capture session: attach binds MediaProjectionService and takes the screen size to
 * capture; the projection is kept once the user grants it; stop (a capture is over) and release
 * (the user refused) unbind the service, which ends it and delivers a recording.
 */
public final class MediaProjectionHelper implements ServiceConnection {
    public MediaProjectionService service;
    public DisplayMetrics displayMetrics;
    /**
     * The granted screen projection; null while no capture runs.
     */
    public MediaProjection projection;
    public Context context;

    public final void attach(Activity activity) {
        // Real metrics cover the whole display, system bars included, so the capture size is the
        // physical screen, not the app window.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // The application context outlives the activity, so the binding survives the activity and
        // stop can unbind it later.
        context = activity.getApplicationContext();
        context.bindService(new Intent(context, MediaProjectionService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((MediaProjectionService.LocalBinder) binder).getService();
    }

    /**
     * This runs when the service's process dies, not on unbind, and the projection goes with it.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        projection = null;
        service = null;
    }

    /**
     * Context is cleared after the first unbind, so a second call skips unbinding.
     */
    public final void stop() {
        if (context != null) {
            context.unbindService(this);
            context = null;
        }
        projection = null;
        service = null;
    }

    public final void release() {
        stop();
    }

    public static final class Holder {
        /**
         * The instance is created on the first access to Holder, once.
         */
        public static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();
    }
}

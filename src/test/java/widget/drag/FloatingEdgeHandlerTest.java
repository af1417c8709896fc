package widget.drag;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.report.FloatWindowBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingEdgeHandlerTest {

    @Test
    public void aFloatWindowIsAddedFollowsTheDragAndIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        view.setTag("BALL");
        FloatWindowBuilder<?> window = new FloatWindowBuilder<>(activity);
        window.setView(view);
        FloatingEdgeHandler handler = new FloatingEdgeHandler();
        window.setEdgeHandler(handler);
        window.show();
        // Runs what show() posted, so the view is attached before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 220, 0));
        // START|TOP makes x and y offsets from the top-left corner.
        assertEquals(Gravity.START | Gravity.TOP, window.layoutParams.gravity);
        // The touch point's offset inside the view, (10, 20) at the down, is kept: with a visible
        // left of 0, x is 110 - 0 - 10 = 100, and y likewise 220 - 20 = 200.
        assertEquals(110 - handler.getVisibleLeft() - 10, window.layoutParams.x);
        assertEquals(220 - handler.getVisibleTop() - 20, window.layoutParams.y);
        // A drag's release is consumed, so it is not also taken as a click.
        assertTrue(handler.onTouch(view, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 110, 220, 0)));

        window.dismiss();
        // Runs the posted removal before checking that the view is detached.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        assertFalse(window.isShowing());
    }
}

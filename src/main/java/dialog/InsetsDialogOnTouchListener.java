/*
 * Touch listener for a dialog's container view. Touches inside the content area, shifted by the
 * given rect's left and top, pass through. Touches outside it are copied and handed to the dialog
 * as an outside touch.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class InsetsDialogOnTouchListener implements View.OnTouchListener {

    public final Dialog dialog;

    public final int left;
    public final int top;


    /**
     * Scaled window touch slop, used below Android P to place the copied event beyond the window
     * edge.
     */
    public final int touchSlop;

    public InsetsDialogOnTouchListener(Dialog dialog, Rect area) {
        this.dialog = dialog;
        this.left = area.left;
        this.top = area.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View container, MotionEvent event) {
        View content = container.findViewById(android.R.id.content);
        // E.g. left 16, content left 0, width 300 spans x 16 to 316.
        int areaLeft = this.left + content.getLeft();
        int areaRight = areaLeft + content.getWidth();
        int areaTop = this.top + content.getTop();
        int areaBottom = areaTop + content.getHeight();
        if (new RectF(areaLeft, areaTop, areaRight, areaBottom).contains(event.getX(), event.getY())) {
            // False lets the container and its children handle the touch normally.
            return false;
        }
        MotionEvent obtain = MotionEvent.obtain(event);
        // Only ACTION_UP becomes ACTION_OUTSIDE; other actions keep theirs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            obtain.setAction(MotionEvent.ACTION_DOWN);
            // Overrides the action above: a down at (-(slop+1), -(slop+1)), e.g. (-9, -9) for slop
            // 8, lands past the slop margin for the dialog's out-of-bounds check.
            obtain.setLocation(-(this.touchSlop + 1), -(this.touchSlop + 1));
        }
        container.performClick();
        // The dialog's handling result becomes this listener's result.
        return this.dialog.onTouchEvent(obtain);
    }
}

/*
 * Plain drag handler for a floating window: the window follows the finger, with no edge snapping,
 * animation or auto-hiding.
 */
package widget.drag;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public final class FloatingEdgeHandler extends BaseDragHelper {


    //按下时的坐标 相对于控件本身坐标系原点
    public float downX;
    public float downY;
    public boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // moved is reset on every press, so each gesture decides tap versus drag on its own.
            moved = false;
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getRawX() - getVisibleLeft();
            float y = event.getRawY() - getVisibleTop();
            moveTo(x - downX, y - downY);
            if (!moved && isBeyondSlop(downX, event.getX(), downY, event.getY())) {
                moved = true;
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // A release after a drag is consumed; after a tap it returns false so the view can
            // still treat it as a click.
            return moved;
        }
        return false;
    }

}

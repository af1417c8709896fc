/*
 * Shared touch-driven positioning for a floating window created by FloatWindowBuilder. attach
 * records the builder and its content view and registers this object as the touch listener, either
 * on the task title of a view tagged TASK_VIEW or on the whole view. Subclasses use the getVisible
 * helpers to turn raw touch coordinates into offsets inside the window's visible display frame.
 * They then call moveTo or setPosition, which write x and y into the builder's layout params and
 * ask it to update.
 */
package widget.drag;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cqzj.tksb.R;

import app.report.FloatWindowBuilder;

public abstract class BaseDragHelper implements View.OnTouchListener {

    public FloatWindowBuilder<?> owner;
    public ViewGroup parent;
    public final Rect displayFrame = new Rect();

    public final int getVisibleHeight() {
        // Each getter refills the shared displayFrame first, so the value reflects the visible
        // area at call time; the Rect is reused rather than allocated per call.
        parent.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.bottom - displayFrame.top;
    }

    public final int getVisibleTop() {
        parent.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.top;
    }

    public final int getVisibleLeft() {
        parent.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.left;
    }

    public final int getVisibleWidth() {
        parent.getWindowVisibleDisplayFrame(displayFrame);
        return displayFrame.right - displayFrame.left;
    }

    public final boolean isBeyondSlop(float x1, float x2, float y1, float y2) {
        // 获取认识为手指在点击过程中可以移动的最小距离 X和Y轴 只要有一个方向上手指移动
        // 距离大于这个值就视为本次点击事件不是一次点击 而是移动事件
        float touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1, Resources.getSystem().getDisplayMetrics());// 像素单位
        // For example, at display density 3.0 the slop is 3 px: a move of 2 px on both axes stays
        // a tap, while 3 px on either axis counts as a drag.
        return Math.abs(x1 - x2) >= touchSlop // X方向上超过
            || Math.abs(y1 - y2) >= touchSlop;// Y方向上超过
    }

    public void attach(FloatWindowBuilder<?> owner) {
        this.owner = owner;
        parent = owner.contentView;
        View touchTarget;
        // getTag is dereferenced directly, so the content view must carry a non-null tag before
        // attach is called.
        if (parent.getTag().equals("TASK_VIEW")) {
            touchTarget = parent.findViewById(R.id.task_title);
        }
        else {
            touchTarget = parent;
        }
        touchTarget.setOnTouchListener(this);
    }

    /**
     * Forces START|TOP gravity so x and y are offsets from the top-left, and skips update
     * when nothing would change.
     */
    public final void setPosition(int x, int y) {
        WindowManager.LayoutParams lp = owner.layoutParams;
        if (lp.gravity == (Gravity.START | Gravity.TOP) && lp.x == x && lp.y == y) {
            return;
        }
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.x = x;
        lp.y = y;
        owner.update();
    }

    public final void moveTo(float x, float y) {
        // The int cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        setPosition((int) x, (int) y);
    }
}

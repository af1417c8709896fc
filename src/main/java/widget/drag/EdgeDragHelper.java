/*
 * Drag handler that snaps a floating window to the nearer side edge on release and later
 * half-hides it. A press restores the window and cancels the hide timer, and moves make the window
 * follow the finger. The release animates the window horizontally to the left or right edge;
 * DragAnimatorListener then clears moved and restarts EdgeHideTimer, whose finish fades the window
 * and shifts it half its width past the side stored in snapSide.
 */
package widget.drag;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.report.FloatWindowBuilder;

@SuppressLint("ClickableViewAccessibility")
public final class EdgeDragHelper extends BaseDragHelper {

    //贴边的属性方向 0 左侧 1 右侧
    public int snapSide;
    //停靠时的透明度
    public float idleAlpha = 0.6f;
    //松手贴边后多久自动隐藏(毫秒)
    public long hideDelayMs = 4000L;
    /**
     * Created with the initial 4000 ms value of hideDelayMs, so changing that field afterwards
     * does not change the countdown.
     */
    public EdgeHideTimer hideTimer;
    //按下时的坐标 相对于控件本身坐标系原点
    public float downX;
    public float downY;
    public boolean moved;


    public EdgeDragHelper() {
        hideTimer = new EdgeHideTimer(this, hideDelayMs);
        // parent is only set by attach, so it is still null here and the early return is always
        // taken; attach starts the timer instead.
        if (parent == null) return;
        hideTimer.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x;
        float y;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press fully restores a hidden window (alpha, scale, translation) and stops the hide
            // countdown before it can be dragged.
            parent.clearAnimation();
            parent.setAlpha(1f);
            parent.setScaleX(1f);
            parent.setScaleY(1f);
            parent.setTranslationX(0f);
            hideTimer.cancel();
            downX = event.getX();
            downY = event.getY();
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates minus the visible frame origin give a position in the visible
            // area; subtracting the press offset keeps the grabbed point under the finger.
            x = event.getRawX() - getVisibleLeft();
            y = event.getRawY() - getVisibleTop();
            moveTo(x - downX, y - downY);
            // moved is not reset on press here; only the end of the snap animation clears it.
            if (!moved && isBeyondSlop(downX, event.getX(), downY, event.getY())) {
                moved = true;
            }
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 贴边后 自动隐藏半屏 和 透明度
            x = event.getRawX() - getVisibleLeft();
            y = event.getRawY() - getVisibleTop();
            float width = getVisibleWidth();
            float targetLeft;
            // For example, with visible width 1080 and a window 200 wide, releasing at x 400 snaps
            // left to 0, and releasing at x 700 snaps right to 880.
            if (x < width / 2f) {
                targetLeft = 0;
                snapSide = 0;
            }
            else {
                targetLeft = width - parent.getWidth();
                snapSide = 1;
            }
            float startX = (x - downX);
            // The snap starts where the drag left the window and ends with it flush against the
            // edge.
            float endX = targetLeft;

            float startY = (y - downY);
            float endY = startY;

            ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
            // The duration is half the travel in pixels, in ms, capped at 800: 600 px of travel
            // gives 300 ms, and 2000 px gives 800 ms.
            long duration = (long) (Math.abs(endX - startX) / 2);
            animator.setDuration(duration <= 800L ? duration : 800L);
            animator.addUpdateListener(new DragAnimatorUpdater(this, endY));
            animator.start();
            animator.addListener(new DragAnimatorListener(this));
            // Returning true stops the view from handling the release, so only a drag is consumed
            // and a plain tap can still act as a click.
            return moved;
        }
        return false;
    }

    @Override
    public final void attach(FloatWindowBuilder<?> owner) {
        super.attach(owner);
        // The countdown starts on attach only if no drag is in progress.
        if (!moved) {
            hideTimer.start();
        }
    }
}

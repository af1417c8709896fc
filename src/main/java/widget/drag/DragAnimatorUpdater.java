/*
 * Per-frame listener that moves the window horizontally to the animator's current value while
 * keeping y fixed at the value given at construction.
 */
package widget.drag;

import android.animation.ValueAnimator;

public final class DragAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final EdgeDragHelper owner;
    public final float targetY;

    public DragAnimatorUpdater(EdgeDragHelper owner, float targetY) {
        this.owner = owner;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.moveTo((float) animation.getAnimatedValue(), targetY);
    }
}

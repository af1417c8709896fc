/*
 * Listener for the edge-snap animation. When it ends, it clears the helper's moved flag and
 * restarts the hide countdown, so EdgeHideTimer's finish is no longer skipped and can half-hide
 * the settled window.
 */
package widget.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DragAnimatorListener extends AnimatorListenerAdapter {

    public final EdgeDragHelper owner;

    public DragAnimatorListener(EdgeDragHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.moved = false;
        owner.hideTimer.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

    }
}

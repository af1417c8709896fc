/*
 * Accessibility command that performs a swipe-dismiss without a gesture. If the behavior accepts
 * the view, it shifts the view off by one width in the dismiss direction. It then makes the view
 * transparent and notifies the behavior's listener.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.behavior.SwipeDismissInternals;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class SwipeDismisser implements AccessibilityViewCommand {
    public final SwipeDismissBehavior behavior;

    @Override
    public boolean perform(View child, CommandArguments arguments) {
        if (!this.behavior.canSwipeDismissView(child)) {
            // Returning false reports the action as not handled.
            return false;
        }
        // Push the view out by its own width in the dismiss direction, hide it, tell the listener
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = SwipeDismissInternals.swipeDirection(this.behavior);
        // isExiting is true for START_TO_END under RTL or END_TO_START under LTR, which both move
        // left; every other direction, including any, moves right.
        boolean isExiting = (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl);
        int offset = child.getWidth();
        if (isExiting) {
            // Example: width 300 gives an offset of -300 instead of +300.
            offset = -offset;
        }
        child.offsetLeftAndRight(offset);
        child.setAlpha(0.0F);
        if (this.behavior.getListener() != null) {
            // The listener is optional; the view is hidden whether or not one is set.
            this.behavior.getListener().onDismiss(child);
        }
        return true;
    }

    public SwipeDismisser(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }
}

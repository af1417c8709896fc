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
            return false;
        }
        // Push the view out by its own width in the dismiss direction, hide it, tell the listener
        boolean swipeRtl = child.getLayoutDirection() == 1;
        int direction = SwipeDismissInternals.swipeDirection(this.behavior);
        boolean isExiting = (direction == 0 && swipeRtl) || (direction == 1 && !swipeRtl);
        int currentChildLeft = child.getWidth();
        if (isExiting) {
            currentChildLeft = -currentChildLeft;
        }
        child.offsetLeftAndRight(currentChildLeft);
        child.setAlpha(0.0F);
        if (this.behavior.getListener() != null) {
            this.behavior.getListener().onDismiss(child);
        }
        return true;
    }

    public SwipeDismisser(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }
}

package com.google.android.material.behavior;

/**
 * Reads SwipeDismissBehavior's package-private swipe direction for the tree's copy of its dismiss
 * accessibility action (app.swipe.SwipeDismisser), which lives in another package.
 */
public final class SwipeDismissInternals {
    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        // Must stay in this package, because swipeDirection is package-private; it returns the
        // current value.
        return behavior.swipeDirection;
    }
}

package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Reads BottomSheetBehavior's package-private shape getter for the tree's copy of its shape
 * animator listener (bottomsheet.BottomSheetAnimatorListener), which lives in another package.
 */
public final class BottomSheetInternals {
    public static MaterialShapeDrawable materialShapeDrawable(BottomSheetBehavior<?> behavior) {
        // This class must keep Material's package name to reach the package-private getter.
        return behavior.getMaterialShapeDrawable();
    }
}

/*
 * Drives a BottomSheetBehavior's MaterialShapeDrawable interpolation from a running ValueAnimator.
 */
package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetInternals;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Forwards each animated float to the behavior's shape drawable, skipping frames while that
    * drawable is null.
    */
   public final BottomSheetBehavior behavior;

   public BottomSheetAnimatorListener(BottomSheetBehavior bottomSheetBehavior) {
      this.behavior = bottomSheetBehavior;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      // The animator must produce Float values; any other value type fails this cast with
      // ClassCastException.
      float animatedValue = (Float)valueAnimator.getAnimatedValue();
      // The drawable is fetched again on every frame.
      MaterialShapeDrawable target = BottomSheetInternals.materialShapeDrawable(this.behavior);
      if (target != null) {
         target.setInterpolation(animatedValue);
      }

   }
}

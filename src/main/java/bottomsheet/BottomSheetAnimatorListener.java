package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import q3.f_2;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Forwards each animated float to the behavior's field i, skipping frames while that field is
    * null.
    */
   public final BottomSheetBehavior behavior;

   public BottomSheetAnimatorListener(BottomSheetBehavior bottomSheetBehavior) {
      this.behavior = bottomSheetBehavior;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      // The cast assumes the animator was built from float values; an int or object animator
      // throws ClassCastException here.
      float animatedValue = (Float)valueAnimator.getAnimatedValue();
      f_2 target = this.behavior.i;
      if (target != null) {
         target.o(animatedValue);
      }

   }
}

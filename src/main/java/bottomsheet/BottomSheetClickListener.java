package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import l0.d_2;

/**
 * Moves the bottom sheet to a fixed state when the view's action fires.
 */
public final class BottomSheetClickListener implements d_2 {
   public final BottomSheetBehavior behavior;
   public final int state;

   public BottomSheetClickListener(BottomSheetBehavior bottomSheetBehavior, int state) {
      this.behavior = bottomSheetBehavior;
      this.state = state;
   }

   @Override
   public final boolean a(View view) {
      this.behavior.A(this.state);
      // Always returns true, so the action is reported as handled for every state, including ones
      // A rejects.
      return true;
   }

}

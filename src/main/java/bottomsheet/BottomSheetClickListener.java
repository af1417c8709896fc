package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Moves the bottom sheet to a fixed state when the view's action fires.
 */
public final class BottomSheetClickListener implements AccessibilityViewCommand {
   public final BottomSheetBehavior behavior;
   public final int state;

   public BottomSheetClickListener(BottomSheetBehavior bottomSheetBehavior, int state) {
      this.behavior = bottomSheetBehavior;
      this.state = state;
   }

   @Override
   public final boolean perform(View view, CommandArguments arguments) {
      this.behavior.setState(this.state);
      // Always returns true, so the action is reported as handled for every state, including ones
      // setState rejects.
      return true;
   }

}

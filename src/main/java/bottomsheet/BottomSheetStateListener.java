package bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

/**
 * Holds only the behavior and a flag; the shown code adds no methods, so what
 * ViewUtils.OnApplyWindowInsetsListener declares is not implemented here.
 */
public abstract class BottomSheetStateListener implements ViewUtils.OnApplyWindowInsetsListener {
   public final BottomSheetBehavior behavior;
   public final boolean expanded;

   public BottomSheetStateListener(BottomSheetBehavior bottomSheetBehavior, boolean expanded) {
      this.behavior = bottomSheetBehavior;
      this.expanded = expanded;
   }
}

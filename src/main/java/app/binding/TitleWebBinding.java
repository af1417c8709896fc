/*
 * Binding for a title-plus-web layout that exposes only its root ConstraintLayout through
 * TitleBarBinding. The public constructor collects 9 view slots, the private one tags the root and
 * schedules one rebind, and rebinding just clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TitleWebBinding extends TitleBarBinding {
  /**
   * Id-to-slot table for mapBindings; slots 1 to 8 hold these views and slot 0 holds the root.
   */
  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  /**
   * Nonzero means a rebind is pending; cleared only in executeBindings.
   */
  public long dirtyFlags = -1L;

  static {
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.titleLayout, 1);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.title_text, 2);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.ivCancel, 3);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.webview, 4);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.web_bg, 5);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.avi, 6);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.progress, 7);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.textView3, 8);
  }

  public TitleWebBinding(View root) {
    // 9 slots: the root plus 8 mapped ids.
    this(root, mapBindings(null, root, 9, VIEW_INDEX_MAP));
  }

  // Receives the views looked up once before the base constructor runs.
  private TitleWebBinding(View root, Object[] _views) {
    // Slot 0 is the root, so rootLayout and root refer to the same view.
    super(root, (ConstraintLayout) _views[0]);
    this.rootLayout.setTag(null);
    root.setTag(com.cqzj.tksb.R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // Lets the data binding runtime run executeBindings, which resets the flag set above.
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }
}

/*
 * Binding for a cache screen layout that ties the inflated root to this object and keeps only a
 * dirty flag, since the layout has no bound variables. The public constructor collects views by
 * id, then the private one tags the root and schedules one rebind that just clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CacheBinding extends PlainLayoutBinding {
  /**
   * Maps each view id to its slot in the array from mapBindings; slot 0 is left for the root view,
   * so the ids use slots 1 to 6.
   */
  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  /**
   * Any nonzero value means a rebind is pending; executeBindings is the only place that resets it
   * to 0.
   */
  public long dirtyFlags = -1L;

  static {
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.cache_title, 1);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.cache_title_text, 2);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.ivCancel, 3);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.webview, 4);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.progress, 5);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.textView3, 6);
  }

  public CacheBinding(View root) {
    // Asks for 7 slots: the root in slot 0 plus the 6 mapped ids.
    this(root, mapBindings(null, root, 7, VIEW_INDEX_MAP));
  }

  // Receives the views looked up once before the base constructor runs.
  private CacheBinding(View root, Object[] _views) {
    super(root);
    ((ConstraintLayout) _views[0]).setTag(null);
    // Stores this binding on the root under the dataBinding id so the binding can later be found
    // again from the view.
    root.setTag(com.cqzj.tksb.R.id.dataBinding, this);
    synchronized(this) {
      // Marks the binding dirty so that the rebind requested next has something to clear;
      // hasPendingBindings reports true until then.
      dirtyFlags = 0x1L;
    }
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

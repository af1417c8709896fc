/*
 * Binding for a web dialog layout that finds the WebView and progress views by id and hands them
 * to WebBinding. The private constructor tags the root, marks the binding dirty and asks for a
 * rebind that only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebDialogBinding extends WebBinding {
  /**
   * Id-to-slot table for mapBindings; slots 1 to 4 hold these views and slot 0 holds the root.
   */
  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  public long dirtyFlags = -1L;

  static {
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.web, 1);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.progress, 2);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.avi, 3);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.ivClose, 4);
  }

  public WebDialogBinding(View root) {
    // 5 slots: the root plus 4 mapped ids.
    this(root, mapBindings(null, root, 5, VIEW_INDEX_MAP));
  }

  // Receives the views looked up once before the base constructor runs.
  private WebDialogBinding(View root, Object[] _views) {
    // Slot 2 (the progress id) becomes progressLayout and slot 1 becomes web, matching the
    // WebBinding constructor order.
    super(root, (ConstraintLayout) _views[0], (LinearLayout) _views[2], (WebView) _views[1]);
    this.rootLayout.setTag(null);
    root.setTag(com.cqzj.tksb.R.id.dataBinding, this);
    synchronized(this) {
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

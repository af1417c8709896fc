/*
 * Binding for a game loading layout that looks up the loading views by id and hands them to
 * LoadingBinding as public fields. The public constructor collects the views, the private one
 * passes them on, tags the root and marks one rebind. Rebinding only clears the dirty flag, as no
 * variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

public final class GameLoadingBinding extends LoadingBinding {
  /**
   * Id-to-slot table for mapBindings; slots 1 to 16 hold these views and slot 0 holds the root.
   */
  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  /**
   * Nonzero means a rebind is pending; it is set to 0x1 in the constructor and cleared in
   * executeBindings.
   */
  public long dirtyFlags = -1L;

  static {
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.ll_web, 1);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.loading, 2);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.loading_bg, 3);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.title, 4);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.titleTwo, 5);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.progress, 6);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.tv_process, 7);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.tip_msg, 8);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.size, 9);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.speed, 10);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.speed_gr, 11);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.guideline17, 12);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.guideline18, 13);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.game_loading, 14);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.avi, 15);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.game_loading_text, 16);
  }

  public GameLoadingBinding(View root) {
    // 17 slots are the root plus the 16 mapped ids, so every index up to 16 read below is within
    // range.
    this(root, mapBindings(null, root, 17, VIEW_INDEX_MAP));
  }

  // Receives the views looked up once before the base constructor runs.
  private GameLoadingBinding(View root, Object[] _views) {
    // The argument order must match the LoadingBinding constructor, not the slot order; for
    // example slot 14 (game_loading) becomes gameLoadingLayout and slot 1 (ll_web) becomes llWeb.
    super(root, (LinearLayout) _views[14], (TextView) _views[16], (LinearLayout) _views[1], (ConstraintLayout) _views[2], (ImageView) _views[3], (ProgressBar) _views[6], (TextView) _views[9], (TextView) _views[10], (Group) _views[11], (TextView) _views[8], (TextView) _views[7]);
    ((ConstraintLayout) _views[0]).setTag(null);
    // Registers this binding on the root view under the dataBinding id.
    root.setTag(com.cqzj.tksb.R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // requestRebind lets the data binding runtime call executeBindings, which clears the flag set
    // just above.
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

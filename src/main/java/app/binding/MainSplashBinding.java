/*
 * Binding for the main splash layout whose root is a DrawerLayout; it finds the views by id and
 * passes them to MainBinding as fields. The private constructor tags the root, marks the binding
 * dirty and asks for a rebind, which only clears the flag since nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.shahe.ui.weight.NoScrollViewPager;

public final class MainSplashBinding extends MainBinding {
  /**
   * Id-to-slot table for mapBindings; slots 1 to 9 hold these views and slot 0 holds the root
   * DrawerLayout.
   */
  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  /**
   * Nonzero means a rebind is pending; it is cleared only in executeBindings.
   */
  public long dirtyFlags = -1L;

  static {
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.progress, 1);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.avi, 2);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.main_splash, 3);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.main_cl, 4);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.vp, 5);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.gameListLayout, 6);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.gameListRecycler, 7);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.gameListTopArrow, 8);
    VIEW_INDEX_MAP.put(com.cqzj.tksb.R.id.appVersionName, 9);
  }

  public MainSplashBinding(View root) {
    // 10 slots: the root plus 9 mapped ids.
    this(root, mapBindings(null, root, 10, VIEW_INDEX_MAP));
  }

  // Receives the views looked up once before the base constructor runs.
  private MainSplashBinding(View root, Object[] _views) {
    // Arguments follow the MainBinding constructor order; slot 0, the root, becomes drawerLayout
    // and slot 1 (the progress id) becomes progressLayout.
    super(root, (TextView) _views[9], (DrawerLayout) _views[0], (LinearLayout) _views[6], (RecyclerView) _views[7], (ImageView) _views[8], (ImageView) _views[3], (LinearLayout) _views[1], (NoScrollViewPager) _views[5]);
    // drawerLayout is the root view here, so this clears the root's plain tag before the
    // dataBinding tag is set below.
    this.drawerLayout.setTag(null);
    root.setTag(com.cqzj.tksb.R.id.dataBinding, this);
    synchronized(this) {
      // Flag 0x2 here, where the other bindings use 0x1; hasPendingBindings only tests for
      // nonzero, so any set bit marks a pending rebind.
      dirtyFlags = 0x2L;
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

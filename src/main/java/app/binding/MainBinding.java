/*
 * Abstract base that holds the views of the main screen, including a drawer, a game list and a
 * view pager, as final public fields. A generated subclass finds them by id and passes them in;
 * this class only stores them after setting up the base binding on the root with no observed
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelin.shahe.ui.weight.NoScrollViewPager;

public abstract class MainBinding extends ViewDataBinding{
  public final TextView appVersionNameText;
  public final DrawerLayout drawerLayout;
  public final LinearLayout gameListLayout;
  public final RecyclerView gameListRecycler;
  public final ImageView gameListTopArrow;
  public final ImageView mainSplash;
  public final LinearLayout progressLayout;
  public final NoScrollViewPager vp;

  public MainBinding(View _root,
                               TextView appVersionNameText,
                               DrawerLayout drawerLayout,
                               LinearLayout gameListLayout,
                               RecyclerView gameListRecycler,
                               ImageView gameListTopArrow,
                               ImageView mainSplash,
                               LinearLayout progressLayout,
                               NoScrollViewPager vp) {
    // No binding component and 0 local fields, as the layout binds no variables.
    super(null, _root, 0);
    this.appVersionNameText = appVersionNameText;
    this.drawerLayout = drawerLayout;
    this.gameListLayout = gameListLayout;
    this.gameListRecycler = gameListRecycler;
    this.gameListTopArrow = gameListTopArrow;
    this.mainSplash = mainSplash;
    this.progressLayout = progressLayout;
    this.vp = vp;
  }
}

/*
 * Abstract base that holds the views of a loading screen as final public fields, so callers reach
 * them without lookups. A generated subclass finds the views and passes them in, and this
 * constructor only stores them after setting up the base binding on the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding{
  public final LinearLayout gameLoadingLayout;
  public final TextView gameLoadingText;
  public final LinearLayout llWeb;
  public final ConstraintLayout loading;
  public final ImageView loadingBg;
  public final ProgressBar progress;
  public final TextView size;
  public final TextView speed;
  public final Group speedGr;
  public final TextView tipMsg;
  public final TextView tvProcess;

  public LoadingBinding(View _root, LinearLayout gameLoadingLayout,
                           TextView gameLoadingText, LinearLayout llWeb, ConstraintLayout loading,
                           ImageView loadingBg, ProgressBar progress, TextView size,
                           TextView speed, Group speedGr, TextView tipMsg, TextView tvProcess) {
    // Passes no binding component and a count of 0 local fields, because this binding observes no
    // variables.
    super(null, _root, 0);
    this.gameLoadingLayout = gameLoadingLayout;
    this.gameLoadingText = gameLoadingText;
    this.llWeb = llWeb;
    this.loading = loading;
    this.loadingBg = loadingBg;
    this.progress = progress;
    this.size = size;
    this.speed = speed;
    this.speedGr = speedGr;
    this.tipMsg = tipMsg;
    this.tvProcess = tvProcess;
  }
}

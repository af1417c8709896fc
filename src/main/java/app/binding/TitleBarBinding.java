/*
 * Abstract base that holds a title bar layout's root ConstraintLayout, set up as a binding with no
 * observed fields.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding extends ViewDataBinding{
  public final ConstraintLayout rootLayout;

  public TitleBarBinding(View _root, ConstraintLayout rootLayout) {
    super(null, _root, 0);
    this.rootLayout = rootLayout;
  }
}

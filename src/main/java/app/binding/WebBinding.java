/*
 * Abstract base that holds a web layout's root, progress area and WebView as final public fields,
 * set up as a binding with no observed fields.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class WebBinding extends ViewDataBinding{
  public final ConstraintLayout rootLayout;
  public final LinearLayout progressLayout;
  public final WebView web;

  public WebBinding(View _root, ConstraintLayout rootLayout,
                       LinearLayout progressLayout, WebView web) {
    super(null, _root, 0);
    this.rootLayout = rootLayout;
    this.progressLayout = progressLayout;
    this.web = web;
  }
}

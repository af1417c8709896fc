package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the layouts whose binding exposes no views.
 */
public abstract class PlainLayoutBinding extends ViewDataBinding{
  public PlainLayoutBinding(View _root) {
    // No binding component and 0 observed fields, since these layouts bind no data.
    super(null, _root, 0);
  }
}

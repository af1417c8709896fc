package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the cache layout, which exposes no views.
 */
public abstract class CacheLayoutBinding extends ViewDataBinding{
  public CacheLayoutBinding(View _root) {
    super(null, _root, 0);
  }
}

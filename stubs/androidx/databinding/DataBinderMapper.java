// Stand-in for AndroidX data binding's DataBinderMapper (androidx.databinding:databinding-runtime),
// which no registry serves here: the base of the per-module mappers that the data-binding compiler
// would generate; the app's mapper is the tree's com.raltelin.shahe.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding by layout id, or answers null for a layout it does not
 * know, so that the next mapper can be asked.
 */
public abstract class DataBinderMapper {

    /**
     * Unlike the AndroidX class, this stub declares no getLayoutId or convertBrIdToString.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /**
     * For a layout whose root is a merge: its top-level views, in order.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    /**
     * The mappers of the modules this one depends on.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

// Stand-in for AndroidX data binding's DataBindingUtil (androidx.databinding:databinding-runtime),
// which no registry serves here: written from its callers (inflate in BoxWebView, LogView, GameView,
// TaskFloatView, FloatRecordView; bind in MainActivity). Where the data-binding compiler would
// generate a mapper that lists the app's mapper, this class loads the tree's
// com.raltelin.shahe.DataBinderMapperImpl by name and asks it and its dependencies in turn.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    private static final String APP_MAPPER = "com.raltelin.shahe.DataBinderMapperImpl";

    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    /**
     * Inflates layoutId and returns its binding; with attachToParent the layout's views are added
     * to parent and bound from there.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(parent, startChildren, layoutId);
        }
        return bind(view, layoutId);
    }

    /**
     * Binds an already inflated layout, found by the "layout/&lt;name&gt;_0" tag on its root.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        // Unlike AndroidX, which first returns a binding already set on the root, this stub always
        // asks the mappers again.
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")
                || ((String) tag).lastIndexOf('_') < 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String name = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        // The layout is found by resource name, not through a mapper's layout lookup as in
        // AndroidX; a name that does not resolve gives 0 and throws.
        int layoutId = root.getResources().getIdentifier(name, "layout",
                root.getContext().getPackageName());
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View[] roots, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, roots, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(ViewGroup parent,
            int startChildren, int layoutId) {
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(parent.getChildAt(startChildren), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(startChildren + i);
        }
        return bind(views, layoutId);
    }

    /**
     * The app's mapper first, then every mapper it depends on, each class once.
     */
    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            try {
                addMapper(mappers, (DataBinderMapper) Class.forName(APP_MAPPER)
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + APP_MAPPER, e);
            }
            sMappers = mappers;
        }
        return sMappers;
    }

    private static void addMapper(List<DataBinderMapper> mappers, DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(mappers, dependency);
        }
    }
}

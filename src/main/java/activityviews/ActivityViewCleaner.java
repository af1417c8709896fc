/*
 * A zero-argument Kotlin function object tied to one registry and one Activity. Each call looks up
 * the registry's per-activity map of views to their ViewState and checks the first entry's state
 * and view for null. The registry and activity are fixed at construction, and the map is read
 * fresh on every invoke.
 */
package activityviews;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import analytics.ViewState;

public final class ActivityViewCleaner extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Registry whose views map, keyed by activity, is read on each call.
     */
    public final ViewRegistry host;
    public final Activity activity;

    @Override
    public final Unit invoke() {
        // Views are grouped per activity; an activity with no map falls through to returning
        // Unit, as does an empty map.
        WeakHashMap<View, ViewState> weakHashMap = this.host.views.get(this.activity);
        if (weakHashMap != null) {
            Iterator<Map.Entry<View, ViewState>> it = weakHashMap.entrySet().iterator();
            // An if, not a loop, so at most the first entry is examined.
            if (it.hasNext()) {
                Map.Entry<View, ViewState> next = it.next();
                View key = next.getKey();
                ViewState value = next.getValue();
                Objects.requireNonNull(value);
                // Intrinsics.checkNotNull throws with the message "view" when the key is null.
                Intrinsics.checkNotNull(key, "view");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }

    public ActivityViewCleaner(ViewRegistry host, Activity activity) {
        // Arity 0, matching Function0.
        super(0);
        this.host = host;
        this.activity = activity;
    }
}

package activityviews;

import android.app.Activity;
import android.view.View;

import c.d_2;

import c7.a_2;

import d7.g_2;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import analytics.ViewState;

import s6.i_2;

public final class ActivityViewCleaner extends g_2 implements a_2 {
    public final PopupRegistry host;
    public final Activity activity;

    @Override
    public final Object invoke() {
        // Views are grouped per activity; an activity with no map falls through to returning
        // i_2.a, as does an empty map.
        WeakHashMap<View, ViewState> weakHashMap = this.host.views.get(this.activity);
        if (weakHashMap != null) {
            Iterator<Map.Entry<View, ViewState>> it = weakHashMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<View, ViewState> next = it.next();
                View key = next.getKey();
                ViewState value = next.getValue();
                // A view whose state is null fails here with NullPointerException.
                Objects.requireNonNull(value);
                d_2.n(key, "view");
                throw null;
            }
        }
        return i_2.a;
    }

    public ActivityViewCleaner(PopupRegistry host, Activity activity) {
        super(0);
        this.host = host;
        this.activity = activity;
    }
}

// Stand-in for ByteDance AppLog's view registry (com.bytedance.applog), which no registry serves:
// the views it tracks, per activity.
package activityviews;

import android.app.Activity;
import android.view.View;

import java.util.WeakHashMap;

import analytics.ViewState;

public class ViewRegistry {
    public final WeakHashMap<Activity, WeakHashMap<View, ViewState>> views = new WeakHashMap<>();
}

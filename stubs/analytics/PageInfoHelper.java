// Stand-in for ByteDance AppLog's page helper (com.bytedance.applog), which no registry serves:
// the title, path and extras of an activity for its page session.
package analytics;

import android.app.Activity;

public final class PageInfoHelper {

    private PageInfoHelper() {
    }

    public static String getTitle(Activity activity) {
        CharSequence title = activity.getTitle();
        return title == null ? "" : title.toString();
    }

    public static String getPath(Activity activity) {
        return activity.getClass().getName();
    }

    public static Object getExtra(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getExtras();
    }
}

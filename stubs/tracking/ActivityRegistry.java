// Stand-in for OpenInstall's activity tracker (com.fm.openinstall), which no registry serves:
// keeps the activity given at init, weakly.
package tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    public WeakReference<? extends Activity> activity;

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(WeakReference<? extends Activity> activity) {
        this.activity = activity;
    }
}

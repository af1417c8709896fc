/*
 * Marks install as started by setting the persisted "_install_started_v2" flag, which UrlParams
 * checks before adding mac_address and uuid.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

public final class InstallStartedTask implements Runnable {
    public final Context context;

    public InstallStartedTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = EventHandler.prefs.get(context);
        prefs.edit().putBoolean("_install_started_v2",true).apply();
    }
}

// Stand-in for OpenInstall's application holder (com.fm.openinstall), which no registry serves:
// EventDispatcher reads the application context from it.
package app.analytics;

import android.content.Context;

public final class AppHolder {

    public static final AppHolder instance = new AppHolder();

    public Context context;

    private AppHolder() {
    }
}

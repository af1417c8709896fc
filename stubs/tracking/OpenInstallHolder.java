// Stand-in for OpenInstall's global state (com.fm.openinstall), which no registry serves: what
// MainActivity's init stores.
package tracking;

import android.content.Context;

import install.InstallConfig;

public final class OpenInstallHolder {

    public static final OpenInstallHolder INSTANCE = new OpenInstallHolder();

    public Context context;
    public String appKey;
    public InstallConfig config;

    private OpenInstallHolder() {
    }
}

// Stand-in for OpenInstall's install-parameters query (com.fm.openinstall), which no registry
// serves. The real SDK asks OpenInstall's server for the parameters bound to this install; the
// stand-in has no server, so it reports that no parameters were bound.
package app.analytics;

import installdata.InstallData;
import installsdk.InstallAdapter;

public final class InstallDataTask implements Runnable {
    public final InstallClient.Engine engine;
    /**
     * The caller passes false; the stand-in does not read it.
     */
    public final boolean flag;
    public final InstallAdapter listener;

    public InstallDataTask(InstallClient.Engine engine, boolean flag, InstallAdapter listener) {
        this.engine = engine;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("getInstallData: no install parameters");
        listener.onInstall(new InstallData(null));
    }
}

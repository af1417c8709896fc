// Stand-in for OpenInstall's install-parameters query (com.fm.openinstall), which no registry
// serves. The real SDK asks OpenInstall's server for the parameters bound to this install; the
// stand-in has no server, so it reports the bind data given in the System property
// "openinstall.bindData" (as OpenInstall's console would bind it), or none when that is unset.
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
        String bindData = System.getProperty("openinstall.bindData");
        Logger.debug("getInstallData: " + bindData);
        listener.onInstall(new InstallData(bindData));
    }
}

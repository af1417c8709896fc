// Stand-in for OpenInstall's AppInstallAdapter (com.fm.openinstall.listener), which no registry
// serves: the callback of the install-parameters query.
package installsdk;

import installdata.InstallData;

public abstract class InstallAdapter {

    public abstract void onInstall(InstallData data);
}

// Stand-in for OpenInstall's AppData (com.fm.openinstall.model), which no registry serves: the
// install parameters handed to the install callback. bindData is null when none were bound.
package installdata;

public class InstallData {

    public String bindData;

    public InstallData(String bindData) {
        this.bindData = bindData;
    }
}

// Stand-in for OpenInstall's Configuration (com.fm.openinstall), which no registry serves:
// MainActivity builds one from an empty builder and keeps it in OpenInstallHolder.
package install;

public class InstallConfig {

    public InstallConfig(Builder builder) {
    }

    public static class Builder {
    }
}

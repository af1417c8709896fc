// Stand-in for OpenInstall's "initialized" flag (com.fm.openinstall), which no registry serves:
// MainActivity sets it after init, and the install query reads it.
package install;

public final class InstallState {

    public static boolean initialized;

    private InstallState() {
    }
}

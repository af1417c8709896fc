package presets;

import com.blankj.utilcode.util.AppUtils;

import callback.OnConfirmListener;

/**
 * Shared confirm actions for message dialogs.
 */
public final class DialogPresets {

    /**
     * Exits the app.
     */
    public static final OnConfirmListener EXIT_APP = AppUtils::exitApp;

    /**
     * Does nothing; the dialog only closes.
     */
    public static final OnConfirmListener DEFAULT = () -> {
    };

    /**
     * Asks the system to uninstall the live-stream helper app.
     */
    public static final OnConfirmListener uninstallPlugin = () -> AppUtils.uninstallApp("com.jy.shahe.helper");

    /**
     * The class holds only shared listeners, so it has no instances.
     */
    private DialogPresets() {
    }
}

// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no registry serves:
// written from its implementers (PayWebDialog, UpdateDialog, ScreenCapturePermissionHandler).
package com.hjq.permissions;

import java.util.List;

/**
 * The outcome of {@link XXPermissions#request(OnPermissionCallback)}.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         whether every asked permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the refused permissions
     * @param never       whether the user refused for good, so only the settings page can grant
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

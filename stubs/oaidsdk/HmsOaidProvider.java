// Stand-in for the HMS (Huawei Mobile Services) advertising-id SDK entry that the Kuaishou SDK's
// OAID helper (device.oaid) calls; no registry serves that SDK. Without it the SDK is not supported.
package oaidsdk;

import android.content.Context;

public final class HmsOaidProvider {

    /** Receives the SDK's answer; the helper's listener declares no members. */
    public interface HmsOaidListener {
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * The listener is never called here.
     */
    public static void requestOaid(Context context, HmsOaidListener listener) {
    }
}

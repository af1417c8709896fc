// Stand-in for the MSA (mobile security alliance) OAID SDK entry that the Kuaishou SDK's OAID
// helper (device.oaid) calls; no registry serves that SDK. Without it the SDK is not supported.
package oaidsdk;

import android.content.Context;

public final class MsaOaidProvider {

    /** Receives the SDK's answer; the helper's listener declares no members. */
    public interface MsaOaidListener {
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * Never calls the listener here.
     */
    public static void requestOaid(Context context, MsaOaidListener listener) {
    }
}

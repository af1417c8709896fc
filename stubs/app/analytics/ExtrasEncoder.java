// Stand-in for OpenInstall's event-extras encoder (com.fm.openinstall), which no registry serves.
// The stand-in encodes to Base64, whose alphabet has neither of EventCache's separators ',' and
// ';'.
package app.analytics;

import android.util.Base64;

public final class ExtrasEncoder {

    public static final ExtrasEncoder instance = new ExtrasEncoder();

    private ExtrasEncoder() {
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}

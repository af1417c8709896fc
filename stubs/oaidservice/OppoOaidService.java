// Stand-in for the Kuaishou SDK's connection to the OPPO / OnePlus OpenID service, which no
// registry serves. The service wants the caller's signing-certificate SHA-1 as hex.
package oaidservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class OppoOaidService extends BinderOaidService {
    public OppoOaidService(Context context) {
        super(context);
    }

    /** Lower-case hex SHA-1 of the first signing certificate, or null when it cannot be read. */
    public String getSignature() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

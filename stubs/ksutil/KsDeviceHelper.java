// Stand-in for the Kuaishou SDK's device helper (KS_LOG), which no registry serves: keeps the
// application context given at init.
package ksutil;

import android.content.Context;

public final class KsDeviceHelper {

    public static Context context;

    private KsDeviceHelper() {
    }

    public static void init(Context context) {
        KsDeviceHelper.context = context.getApplicationContext();
    }
}

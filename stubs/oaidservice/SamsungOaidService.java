// Stand-in for the Kuaishou SDK's connection to the Samsung OAID service, which no registry serves.
package oaidservice;

import android.content.Context;

public final class SamsungOaidService extends BinderOaidService {
    public SamsungOaidService(Context context) {
        super(context);
    }
}

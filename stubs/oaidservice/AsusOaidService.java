// Stand-in for the Kuaishou SDK's connection to the Asus OAID service, which no registry serves.
package oaidservice;

import android.content.Context;

public final class AsusOaidService extends BinderOaidService {
    public AsusOaidService(Context context) {
        super(context);
    }
}

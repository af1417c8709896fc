// Stand-in for the Kuaishou SDK's connection to the Lenovo OAID service, which no registry serves.
package oaidservice;

import android.content.Context;

public final class LenovoOaidService extends BinderOaidService {
    public LenovoOaidService(Context context) {
        super(context);
    }
}

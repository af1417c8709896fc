// Stand-in for the Kuaishou SDK's connection to the Huawei OAID service, which no registry serves.
package oaidservice;

import android.content.Context;

public final class HuaweiOaidService extends BinderOaidService {
    public HuaweiOaidService(Context context) {
        super(context);
    }
}

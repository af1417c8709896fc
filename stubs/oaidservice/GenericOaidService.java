// Stand-in for the Kuaishou SDK's OAID reader for ZTE / SSUI / FreemeOS systems, which no registry
// serves. The stand-in has no route to those systems' id service, so it finds no OAID.
package oaidservice;

import android.content.Context;

public final class GenericOaidService {
    public final Context context;

    public GenericOaidService(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return null;
    }
}

// Stand-in for the Kuaishou SDK's OAID readers that need no bound service (kind 1: Xiaomi's
// IdProviderImpl, kind 0: Meizu's OpenID provider), which no registry serves.
package oaidservice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ConfigOaidService {
    public final Context context;
    public final int kind;

    public ConfigOaidService(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** The OAID, or null when the vendor part is missing. */
    public String getOaid() {
        try {
            if (kind == 1) {
                Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
                Object provider = cls.newInstance();
                return (String) cls.getMethod("getOAID", Context.class).invoke(provider, context);
            }
            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("value"));
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}

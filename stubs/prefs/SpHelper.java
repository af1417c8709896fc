// Stand-in for the Kuaishou SDK's SharedPreferences helper (KS_LOG), which no registry serves:
// string values in one private preferences file.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpHelper {
    static final String FILE = "ks_sp";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

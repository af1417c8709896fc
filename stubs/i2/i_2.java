// Stand-in for ByteDance AppLog's logger (com.bytedance.applog), which no registry serves; the
// tree names it i2.i_2 (s() = the logger, l = log an error with tags).
package i2;

import android.util.Log;

import java.util.List;

public final class i_2 {

    private static final i_2 INSTANCE = new i_2();

    private i_2() {
    }

    public static i_2 s() {
        return INSTANCE;
    }

    public void l(List<String> tags, String message, Throwable throwable) {
        Log.e("AppLog", tags + " " + message, throwable);
    }
}

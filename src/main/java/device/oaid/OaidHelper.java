/*
 * Process-wide OAID access. getOaid answers from the in-memory static, then from the saved
 * "ks_oaid" preference. Failing both, it starts at most one background OaidFetcher and also asks
 * the MSA or HMS SDK provider. The fetch thread and callers share the static fields below. A
 * result that arrives later appears in oaid, so the first call can return empty.
 */
package device.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import analytics.BoxBridge;

import java.lang.reflect.Method;

import oaidsdk.HmsOaidProvider;
import oaidsdk.MsaOaidProvider;

import prefs.SpHelper;

public final class OaidHelper {
    /**
     * Written by callers of getOaid and by the fetch thread; it can become null when a lookup
     * yields nothing.
     */
    public static String oaid = "";
    public static boolean fetchFailed;
    /**
     * Volatile because it is set on the caller's thread and cleared on the fetch thread, and both
     * threads read it.
     */
    public static volatile boolean isFetching;

    /** Reads a system property through reflection; null when it cannot be read. */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. The
            // "unknown" default is returned for unset properties.
            line = (String) method.invoke(cls, new Object[]{propName, "unknown"});
        } catch (Exception ignore) {
            line = null;
        }
        return line;
    }

    public static String getOaid(Context context) {
        if (!BoxBridge.isEmpty(oaid)) {
            return oaid;
        }

        // The value read from preferences is assigned straight to the cache, so a saved ID is
        // served from memory on the next call.
        oaid = SpHelper.getString(context, "ks_oaid");

        if (!BoxBridge.isEmpty(oaid)) {
            return oaid;
        }

        if (BoxBridge.isEmpty(OaidHelper.oaid) && context != null) {
            // A new fetch starts only when none is running and none has failed before. Setting
            // isFetching before start() keeps a second caller from starting another thread.
            if (TextUtils.isEmpty(OaidHelper.oaid) && !fetchFailed && !isFetching) {
                isFetching = true;
                new Thread(new OaidFetcher(context)).start();
            }

            // Only one SDK provider is asked: MSA when it is supported, otherwise HMS. This
            // request goes out even while the fetch thread is running.
            if (MsaOaidProvider.isSupported()) {
                MsaOaidProvider.requestOaid(context, new MsaOaidCallback());
            } else if (HmsOaidProvider.isSupported()) {
                HmsOaidProvider.requestOaid(context, new HmsOaidCallback());
            }
        }
        // Often still empty or null here, because both the fetch thread and the SDK request finish
        // later.
        return oaid;
    }
}

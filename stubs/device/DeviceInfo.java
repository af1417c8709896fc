// Stand-in for ByteDance AppLog's device-info cache (com.bytedance.applog), which no registry
// serves: the screen values UrlParams caches, and the network type for the "ac" parameter.
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class DeviceInfo {

    /**
     * "W*H" once read; empty before.
     */
    public static String resolution = "";

    /**
     * -1 until read.
     */
    public static int densityDpi = -1;

    private static String networkAccess;

    private DeviceInfo() {
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g" or "mobile"; "" without a connection or the permission. The
     * last value is reused unless fresh is true.
     */
    public static String getNetworkAccess(Context context, boolean fresh) {
        if (!fresh && networkAccess != null) {
            return networkAccess;
        }
        String access = "";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    access = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    access = mobileGeneration(info.getSubtype());
                }
            }
        } catch (SecurityException e) {
            access = "";
        }
        networkAccess = access;
        return access;
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}

/*
 * Appends analytics query parameters to a url: appendParams gathers device facts, cached screen
 * values and identifiers into a map, then adds each entry whose key the url's query lacks.
 * Identifier values come through optValue, from the event JSON when one is passed and otherwise
 * from the AppInstance's value store. The paramSpecs table drives most JSON-to-param copying,
 * while channel, cdid, build_serial and the device identifiers are handled one by one. The type
 * argument and the install-started flag decide which identifiers are included.
 */
package analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import device.DeviceInfo;
import params.ParamKeys;

/**
 * Helper for appending analytics params to URLs.
 */
public final class UrlParams
{
    /**
     * Supplies the context, the error logger, the value store and the inactive state used below.
     */
    public final AppInstance config;

    public UrlParams(AppInstance config)
    {
        this.config = config;
    }

    /**
     * @param data Event JSON data.
     * @param url Target url.
     * @param type 0 appends no params; 1 also appends device identifiers.
     * @return A url with analytics params appended.
     */
    public final String appendParams(final JSONObject data, String url, int type)
    {
        // A null context or an empty url returns the url unchanged, so a null url comes back as
        // null.
        if (this.config.context == null || TextUtils.isEmpty(url)) {
            return url;
        }

        final Uri uri = Uri.parse(url);
        // Names already in the url's query; the final loop skips these so the url's own values
        // win.
        final Set<String> paramKeys = uri.getQueryParameterNames();
        final Uri.Builder builder = uri.buildUpon();
        final Map<String, String> paramMap = new HashMap<String, String>();
        final Context context = this.config.context;
        // Any nonzero type adds the common params; only type 1 adds mac_address, uuid, aliyun_uuid
        // and openudid, so a type such as 2 gets the common set alone.
        if (context != null && type != 0) {
            // A fresh millisecond timestamp on every call.
            paramMap.put("_rticket", String.valueOf(System.currentTimeMillis()));
            paramMap.put("device_platform", "android");
            paramMap.put("ssmix", "a");
            // The resolution is cached in DeviceInfo and stored only when both sides are positive,
            // e.g. 1080 and 2340 give "1080*2340"; otherwise it stays empty and is retried on the
            // next call.
            if (TextUtils.isEmpty(DeviceInfo.resolution)) {
                DisplayMetrics displayMetrics;
                final int screenWidth;
                displayMetrics = context.getResources().getDisplayMetrics();
                if (displayMetrics == null) {
                    screenWidth = 0;
                } else {
                    screenWidth = displayMetrics.widthPixels;
                }
                final int screenHeight;
                displayMetrics = context.getResources().getDisplayMetrics();
                if (displayMetrics == null) {
                    screenHeight = 0;
                } else {
                    screenHeight = displayMetrics.heightPixels;
                }
                if (screenWidth > 0 && screenHeight > 0) {
                    DeviceInfo.resolution = screenWidth + "*" + screenHeight;
                }
            }
            final String resolution = DeviceInfo.resolution;
            if (!TextUtils.isEmpty(resolution)) {
                paramMap.put("resolution", resolution);
            }
            // -1 marks the density as not yet read, so it is fetched once and then reused from
            // DeviceInfo.
            if (DeviceInfo.densityDpi == -1) {
                DeviceInfo.densityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
            }
            final int density = DeviceInfo.densityDpi;
            if (density > 0) {
                paramMap.put("dpi", String.valueOf(density));
            }
            paramMap.put("device_type", Build.MODEL);
            paramMap.put("device_brand", Build.BRAND);
            paramMap.put("language", context.getResources().getConfiguration().locale.getLanguage());
            paramMap.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            paramMap.put("os_version", osVersion);
            // The network access value is added only when non-empty.
            final String accessMethod = DeviceInfo.getNetworkAccess(context, false);
            if (!TextUtils.isEmpty(accessMethod)) {
                paramMap.put("ac", accessMethod);
            }
            String str;
            Object optValue;
            // Walks all entries of paramSpecs. Source keys are renamed where they differ, e.g.
            // "install_id" becomes "iid".
            for (int i = 0; i < paramSpecs.length; i++) {
                final ParamSpec spec = paramSpecs[i];
                // Missing keys and values that fail the type cast yield null and are left out; a
                // version_code stored as a JSON string fails the Integer cast and is logged.
                optValue = this.optValue(data, spec.sourceKey, null, spec.valueType);
                if (optValue != null) {
                    paramMap.put(spec.paramName, optValue.toString());
                }
            }

            // tweaked_channel takes precedence; channel is read only when it is empty, and an
            // empty result adds no channel.
            str = this.optValue(data, "tweaked_channel", "", String.class);
            if (TextUtils.isEmpty(str)) {
                str = this.optValue(data, "channel", "", String.class);
            }

            if (!TextUtils.isEmpty(str)) {
                paramMap.put("channel", str);
            }

            str = this.optValue(data, "cdid", null, String.class);
            if (!TextUtils.isEmpty(str)) {
                paramMap.put("cdid", str);
            }

            // Either the in-memory flag or the persisted preference written by InstallStartedTask
            // counts as started.
            final boolean hasInstallStarted = EventHandler.installStarted || EventHandler.prefs.get(context).getBoolean("_install_started_v2", false);

            final List<String> keyList = ParamKeys.keys;

            if (type == 1) {
                // mac_address and uuid also require the install to have started.
                if (hasInstallStarted) {
                    str = this.optValue(data, "mc", null, String.class);
                    optValue = this.optValue(data, "udid", null, String.class);
                    if (!TextUtils.isEmpty(str)) {
                        paramMap.put("mac_address", str);
                    }
                    // uuid is added only when BoxBridge.isValid accepts the udid value.
                    if (BoxBridge.isValid((String)optValue)) {
                        paramMap.put("uuid", (String)optValue);
                    }
                }
                str = this.optValue(data, "aliyun_uuid", null, String.class);
                if (!TextUtils.isEmpty(str)) {
                    paramMap.put("aliyun_uuid", str);
                }
            }
            // build_serial is added for any nonzero type.
            str = this.optValue(data, "build_serial", null, String.class);
            if (!TextUtils.isEmpty(str)) {
                paramMap.put("build_serial", str);
            }
            if (type == 1) {
                str = this.optValue(data, "openudid", null, String.class);
                if (!TextUtils.isEmpty(str)) {
                    paramMap.put("openudid", str);
                }
            }
        }
        // HashMap order decides the order of appended params, so it is not fixed; empty values are
        // never appended.
        for (final Map.Entry<String, String> entry : paramMap.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (!paramKeys.contains(key)) {
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * With JSON data, reads the key and casts it to valueType, returning defaultValue when the key
     * is absent, valueType is null or the cast fails (logged with code 11). Without data, an
     * inactive config yields null even when a default is given, and an active one delegates to its
     * value store.
     */
    public final <T> T optValue(JSONObject data, String key, T defaultValue, Class<T> valueType) {
        final AppInstance config = this.config;
        if (data != null) {
            Object value = data.opt(key);
            Object result = null;
            if (value != null && valueType != null) {
                try {
                    result = valueType.cast(value);
                } catch (Throwable e) {
                    config.logger.logError(11, "Cast type failed.", e);
                }
            }
            if (result != null) {
                return (T)result;
            }
            return defaultValue;
        }
        if (config.isInactive()) {
            return null;
        }
        return config.valueStore.get(key, defaultValue, valueType);
    }

    /**
     * Maps a key in the event data to the query parameter name it is sent as, plus the type it is
     * read as.
     */
    public static final class ParamSpec
    {
        public final String sourceKey;
        public final String paramName;
        public final Class valueType;

        public ParamSpec(final String sourceKey, final String paramName, final Class valueType) {
            this.sourceKey = sourceKey;
            this.paramName = paramName;
            this.valueType = valueType;
        }
    }

    /**
     * Fifteen specs; only install_id and app_version are renamed (to iid and version_name), and
     * the four *_code entries are read as Integer.
     */
    public static final ParamSpec[] paramSpecs;

    static {
        paramSpecs = new ParamSpec[] {
                new ParamSpec("aid", "aid", String.class),
                new ParamSpec("google_aid", "google_aid", String.class),
                new ParamSpec("carrier", "carrier", String.class),
                new ParamSpec("mcc_mnc", "mcc_mnc", String.class),
                new ParamSpec("sim_region", "sim_region", String.class),
                new ParamSpec("device_id", "device_id", String.class),
                new ParamSpec("bd_did", "bd_did", String.class),
                new ParamSpec("install_id", "iid", String.class),
                new ParamSpec("clientudid", "clientudid", String.class),
                new ParamSpec("app_name", "app_name", String.class),
                new ParamSpec("app_version", "version_name", String.class),
                new ParamSpec("version_code", "version_code", Integer.class),
                new ParamSpec("manifest_version_code", "manifest_version_code", Integer.class),
                new ParamSpec("update_version_code", "update_version_code", Integer.class),
                new ParamSpec("sdk_version_code", "sdk_version_code", Integer.class) };
    }
}

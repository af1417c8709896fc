// Stand-in for ByteDance AppLog's list of common query keys (com.bytedance.applog), which no
// registry serves; UrlParams reads it.
package params;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ParamKeys {

    public static final List<String> keys = Collections.unmodifiableList(Arrays.asList(
            "aid", "device_id", "iid", "channel", "app_name", "version_code", "version_name",
            "device_platform", "os_api", "os_version", "device_type", "device_brand", "language",
            "resolution", "dpi", "ac"));

    private ParamKeys() {
    }
}

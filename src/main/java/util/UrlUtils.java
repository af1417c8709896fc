package util;

import com.raltelin.shahe.base.nets.BoxParameter;

/**
 * Gives the base URL that requests really go to, for display, as BoxParameter's request URLs do.
 */
public final class UrlUtils {

    public static String resolve(String url) {
        // Delegating keeps the displayed URL identical to what the request URLs resolve to.
        return BoxParameter.resolve(url);
    }
}

package util;

/**
 * Gives the base URL that requests really go to, for display: the API and data bases follow the
 * "box.api" and "box.data.api" system properties as BoxParameter's request URLs do; any other URL
 * is returned as given.
 */
public final class UrlUtils {

    public static String resolve(String url) {
        if ("https://sandbox.api.example/api/".equals(url)) {
            return System.getProperty("box.api", url);
        }
        if ("https://data.api.example/api/".equals(url)) {
            return System.getProperty("box.data.api", url);
        }
        return url;
    }
}

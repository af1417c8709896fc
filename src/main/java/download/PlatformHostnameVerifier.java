package download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier used by the download client; delegates to the platform default.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {

    /**
     * Shared single instance; the class holds no state.
     */
    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The decision comes only from HttpsURLConnection's default verifier for this hostname and
        // session.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

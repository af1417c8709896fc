/*
 * Builds one OkHttpClient in a static initializer, shared by every holder, and pairs it with a
 * per-download listener that DownloadCall reports to.
 */
package download;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {

    public static OkHttpClient client;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // With redirects off, a 3xx reaches the callback unchanged, and DownloadCall treats it as
        // a failure since it is not 206.
        clientBuilder.followRedirects(false);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connection setup may take up to 15 seconds; each read or write may wait up to 30.
        clientBuilder.connectTimeout(15, timeUnit).readTimeout(30, timeUnit);
        clientBuilder.writeTimeout(30, timeUnit);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.hostnameVerifier(PlatformHostnameVerifier.INSTANCE);
        // Always connect directly, bypassing any system proxy.
        clientBuilder.proxySelector(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                    }
                });

        client = clientBuilder.build();

    }

    public Call call;
    public DownloadListener listener;

    public HttpClientHolder(DownloadListener listener) {
        this.listener = listener;
    }

}

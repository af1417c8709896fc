package download;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.connection.RealCall;

import http.VideoDialog;

/**
 * One client, built once in the static block, serves every download; each holder keeps only its
 * own call and listener.
 */
public final class HttpClientHolder {

    public static VideoDialog client;

    static {
        VideoDialog.Builder clientBuilder = new VideoDialog.Builder();
        // With redirects off, a 3xx reaches DownloadCall as a response and is reported as a
        // failure there, because only 206 is accepted.
        clientBuilder.followRedirects = false;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.configureTimeouts();
        clientBuilder.configureRetries();
        clientBuilder.configureDefaults();
        clientBuilder.hostnameVerifier(AcceptAllHostnameVerifier.INSTANCE);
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

        client = new VideoDialog(clientBuilder);

    }

    public RealCall call;
    public DownloadListener listener;

    public HttpClientHolder(DownloadListener listener) {
        this.listener = listener;
    }

}

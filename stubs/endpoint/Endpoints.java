// Stand-in for ByteDance AppLog's UriConfig (com.bytedance.applog), which no registry serves: the
// report endpoints. The stand-in sends nothing, so it names no server.
package endpoint;

public final class Endpoints {

    public static final Endpoints DEFAULT = new Endpoints();

    private Endpoints() {
    }
}

// Stand-in for OpenInstall's client (com.fm.openinstall), which no registry serves: the engine
// whose executor runs the install-parameters query.
package app.analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class InstallClient {

    private static final InstallClient INSTANCE = new InstallClient();

    public final Engine engine = new Engine();

    private InstallClient() {
    }

    public static InstallClient getInstance() {
        return INSTANCE;
    }

    public static final class Engine {
        /**
         * One background thread, so queries run in the order they were asked.
         */
        public final Executor executor = Executors.newSingleThreadExecutor();
    }
}

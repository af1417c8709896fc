// Stand-in for ByteDance AppLog's instance (com.bytedance.applog.AppLogInstance), which no
// registry serves: the members the tree's copies (SessionUtils, UrlParams) read.
package analytics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

public class AppInstance {

    /**
     * Every instance created, in creation order.
     */
    public static final CopyOnWriteArrayList<AppInstance> instances = new CopyOnWriteArrayList<>();

    public final String name;
    public final Context context;
    public final Logger logger = Logger.getInstance();
    public final ValueStore valueStore = new ValueStore();
    public EventConfig eventConfig;
    public boolean active = true;

    public AppInstance(String name, Context context) {
        this.name = name;
        this.context = context;
        instances.add(this);
    }

    public boolean isInactive() {
        return !active;
    }

    public void receive(EventConfig config) {
        this.eventConfig = config;
    }

    /**
     * The instance's header values by key.
     */
    public static final class ValueStore {
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        /**
         * The value stored under key if it is of type, otherwise defaultValue.
         */
        public <T> T get(String key, T defaultValue, Class<T> type) {
            Object value = values.get(key);
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }
    }
}

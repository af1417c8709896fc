/*
 * Sets up event handling: an EventHandler runs on a background "EventsHandler" looper, a thread
 * named "el" runs DispatchRunnable, and lifecycle callbacks are registered with the Application.
 */
package app.analytics;

import android.app.Application;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;

public final class EventDispatcher {
    public final EventHandler handler;
    public ActivityLifecycleCallbacks lifecycleCallbacks;
    public final LinkedBlockingQueue<Object> queue;
    public volatile boolean running;

    public EventDispatcher(EventConfig config) {
        // With capacity one, the queue holds at most one pending item.
        this.queue = new LinkedBlockingQueue<>(1);
        this.running = true;
        // The cast requires AppHolder's context to be the Application itself.
        Application context = (Application) AppHolder.instance.context;
        HandlerThread background = new HandlerThread("EventsHandler");
        background.start();
        this.handler = new EventHandler(context, background.getLooper(), config);
        Thread t = new Thread(new DispatchRunnable(this, 1));
        t.setName("el");
        // running is set before start, so the new thread sees true from its first check.
        this.running = true;
        t.start();
        context.registerActivityLifecycleCallbacks(this.lifecycleCallbacks = new ActivityLifecycleCallbacks(this));
    }
}

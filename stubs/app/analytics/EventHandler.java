// Stand-in for OpenInstall's event handler (com.fm.openinstall), which no registry serves: runs
// on EventDispatcher's "EventsHandler" thread and logs each item it is given (the stand-in sends
// nothing).
package app.analytics;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventHandler extends Handler {
    public final Application application;
    public final EventConfig config;

    public EventHandler(Application application, Looper looper, EventConfig config) {
        super(looper);
        this.application = application;
        this.config = config;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("event " + msg.what + ": " + msg.obj);
    }
}

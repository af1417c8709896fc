// Stand-in for OpenInstall's event loop (com.fm.openinstall), which no registry serves: while the
// dispatcher runs, it takes each queued item and hands it to the dispatcher's handler, with kind
// as the message code.
package app.analytics;

public final class DispatchRunnable implements Runnable {
    public final EventDispatcher dispatcher;
    public final int kind;

    public DispatchRunnable(EventDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        while (dispatcher.running) {
            try {
                Object item = dispatcher.queue.take();
                dispatcher.handler.obtainMessage(kind, item).sendToTarget();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

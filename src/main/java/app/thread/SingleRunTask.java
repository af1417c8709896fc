/*
 * Makes disposal a one-shot action: the first dispose call claims an atomic flag, then calls
 * execute directly when already on the Android main thread, or otherwise schedules a
 * TimeTickRunnable built from this task on the main-thread scheduler.
 */
package app.thread;

import java.util.concurrent.atomic.AtomicBoolean;

import app.report.TimeTickRunnable;
import io.reactivex.disposables.Disposable;
import schedulers.AndroidSchedulers;

public abstract class SingleRunTask implements Disposable {

    public final AtomicBoolean started = new AtomicBoolean();

    public abstract void execute();

    @Override
    public final void dispose() {
        // compareAndSet lets exactly one caller win across threads; later calls do nothing, and
        // isDisposed reports true from then on, even before execute has run.
        if (started.compareAndSet(false, true)) {
            if (MainThreadChecker.isMainThread()) {
                execute();
            }
            else {
                AndroidSchedulers.mainThread().scheduleDirect(new TimeTickRunnable(this, 6));
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return started.get();
    }
}

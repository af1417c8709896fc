/*
 * Turns an Android Lifecycle into an AutoDispose scope. requestScope maps the current lifecycle
 * state to the event expected next and pushes it into the shared events subject. It then asks the
 * boundary function which event ends the scope and returns a Completable. That Completable
 * finishes when the lifecycle stream reaches the end event. UntilEventFunction is a boundary
 * function that always answers with one fixed event.
 */
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;

import app.game2.CallbackBridge;

import app.game.GameCreateCallback;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleNotStartedException;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.Comparator;

public final class AndroidLifecycleScopeProvider implements ScopeProvider {
    /**
     * Wraps the lifecycle. Its eventsObservable holds the latest event, and requestScope both
     * writes and reads it.
     */
    public final LifecycleEventsObservable lifecycleObservable;
    /**
     * Maps a starting event to the event that ends the scope.
     */
    public final CorrespondingEventsFunction<Lifecycle.Event> boundaryResolver;

    public AndroidLifecycleScopeProvider(Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> scopeEventFunction) {
        this.lifecycleObservable = new LifecycleEventsObservable(lifecycle);
        this.boundaryResolver = scopeEventFunction;
    }

    @Override
    public final CompletableSource requestScope() {
        Lifecycle.Event event;
        LifecycleEventsObservable observable = this.lifecycleObservable;
        // Each state maps to an event. For example CREATED gives ON_START, and both STARTED and
        // RESUMED give ON_RESUME. DESTROYED, and any state not listed, gives ON_DESTROY.
        switch (observable.lifecycle.getCurrentState()) {
            case INITIALIZED:
                event = Lifecycle.Event.ON_CREATE;
                break;
            case CREATED:
                event = Lifecycle.Event.ON_START;
                break;
            case STARTED:
                event = Lifecycle.Event.ON_RESUME;
                break;
            case RESUMED:
                event = Lifecycle.Event.ON_RESUME;
                break;
            case DESTROYED:
                event = Lifecycle.Event.ON_DESTROY;
                break;
            default:
                event = Lifecycle.Event.ON_DESTROY;
                break;
        }
        // The current event is pushed before it is read back, so the lookup below always sees a
        // value for this lifecycle.
        observable.eventsObservable.onNext(event);
        Lifecycle.Event event2 = this.lifecycleObservable.eventsObservable.getValue();
        CorrespondingEventsFunction<Lifecycle.Event> scopeEventFunction = this.boundaryResolver;
        // A null value means no event was ever recorded, and that is reported as a lifecycle that
        // has not started.
        if (event2 == null) {
            throw new LifecycleNotStartedException();
        }
        Object endEvent;
        try {
            endEvent = scopeEventFunction.apply(event2);
        } catch (Exception e) {
            // An ended lifecycle propagates to the caller. Any other failure of the scope function
            // becomes an error completable rather than an exception from requestScope.
            if (e instanceof LifecycleEndedException) {
                throw e;
            }
            return Completable.error(e);
        }
        LifecycleEventsObservable source = this.lifecycleObservable;
        // Comparable end events are matched by ordering, others by equality
        Comparator comparator;
        if (endEvent instanceof Comparable) {
            comparator = (Comparator<Comparable>) Comparable::compareTo;
        } else {
            comparator = null;
        }
        Predicate function = comparator != null ? new GameCreateCallback(comparator, endEvent) : new CallbackBridge(endEvent, 4);
        // skip(1) drops the first event the source emits, takeUntil ends the stream once the
        // predicate accepts an event, and ignoreElements turns that ending into the scope's
        // completion.
        Observable adapter = source.skip(1);
        Observable mapper = adapter.takeUntil(function);
        return mapper.ignoreElements();
    }

    /**
     * Ignores its input. For example, with untilEvent ON_STOP, any start event produces ON_STOP as
     * the end of the scope.
     */
    public static final class UntilEventFunction implements CorrespondingEventsFunction {
        public final Lifecycle.Event untilEvent;

        public UntilEventFunction(Lifecycle.Event event) {
            this.untilEvent = event;
        }

        @Override
        public final Object apply(Object o) throws OutsideScopeException {
            return this.untilEvent;
        }
    }
}

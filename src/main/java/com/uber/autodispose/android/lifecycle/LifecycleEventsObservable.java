package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.thread.MainThreadChecker;
import app.thread.SingleRunTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Emits the events of one Lifecycle. eventsObservable keeps the latest event seen, so
 * AndroidLifecycleScopeProvider can read where the lifecycle stands; each subscriber gets the
 * events from the moment it subscribes (the Lifecycle first replays the events up to its current
 * state).
 */
public final class LifecycleEventsObservable extends Observable<Lifecycle.Event> {
    public final Lifecycle lifecycle;
    /**
     * Starts empty. Filled by requestScope and by every forwarder.
     */
    public final BehaviorSubject<Lifecycle.Event> eventsObservable = BehaviorSubject.create();

    public LifecycleEventsObservable(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    protected void subscribeActual(Observer<? super Lifecycle.Event> observer) {
        EventForwarder forwarder = new EventForwarder(this, observer);
        // onSubscribe must come before onError or onNext. Signalling it first also lets the
        // observer dispose before the Lifecycle observer is added.
        observer.onSubscribe(forwarder);
        // A Lifecycle takes observers only on the main thread.
        if (!MainThreadChecker.isMainThread()) {
            observer.onError(new IllegalStateException("Lifecycles can only be bound to on the main thread!"));
            return;
        }
        // An observer that disposed inside onSubscribe is never added to the lifecycle.
        if (!forwarder.isDisposed()) {
            // addObserver delivers the events up to the current state right away, on this thread.
            this.lifecycle.addObserver(forwarder);
        }
    }

    /**
     * Passes lifecycle events to one subscriber until that subscriber disposes; the observer is
     * removed from the Lifecycle on the main thread.
     */
    public static final class EventForwarder extends SingleRunTask implements LifecycleEventObserver {
        public final LifecycleEventsObservable events;
        public final Observer<? super Lifecycle.Event> observer;

        public EventForwarder(LifecycleEventsObservable events, Observer<? super Lifecycle.Event> observer) {
            this.events = events;
            this.observer = observer;
        }

        @Override
        public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (isDisposed()) {
                return;
            }
            // An event equal to the latest is not pushed again, but this observer still receives
            // it.
            if (this.events.eventsObservable.getValue() != event) {
                this.events.eventsObservable.onNext(event);
            }
            this.observer.onNext(event);
        }

        @Override
        public final void execute() {
            // After removal this forwarder gets no further onStateChanged calls.
            this.events.lifecycle.removeObserver(this);
        }
    }
}

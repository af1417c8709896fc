package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;

import app.game2.CallbackBridge;

import app.game.GameCreateCallback;

import completable.ErrorCompletable;

import dialog.DialogPresets;

import functions.ValueSource;

import java.util.Comparator;

import observable.ObservableCompletable;
import observable.ObservableMapper;
import observable.ObservableSourceAdapter;

import reactive.CompletableSource;

import scope.ScopeException;
import scope.ScopeProvider;

import scopeapi.OutsideScopeException;
import scopeapi.ScopeFunction;
import scopeapi.ScopeInterruptedException;

/**
 * Lifecycle-bound scope provider. The scope ends when the lifecycle reaches the end event that the
 * scope function picks for the current lifecycle position.
 */
public final class a_2 implements ScopeProvider {
    public static final int c;
    public final LifecycleEventsObservable b;
    public final ScopeFunction<Lifecycle.Event> a_5;

    static {
        c = 0;
        DialogPresets presets = DialogPresets.INSTANCE;
    }

    public a_2(Lifecycle lifecycle, ScopeFunction<Lifecycle.Event> scopeEventFunction) {
        this.b = new LifecycleEventsObservable(lifecycle);
        this.a_5 = scopeEventFunction;
    }

    @Override
    public final CompletableSource requestScope() {
        Lifecycle.Event event;
        LifecycleEventsObservable observable = this.b;
        // The current state becomes the latest event that leads to it. STARTED and RESUMED both
        // map to ON_RESUME, and any unlisted state is treated like DESTROYED.
        switch (observable.i.getCurrentState()) {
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
        observable.j.f(event);
        Lifecycle.Event event2 = this.b.j.j();
        ScopeFunction<Lifecycle.Event> scopeEventFunction = this.a_5;
        // With no event available the caller is outside the scope, so the scope function is never
        // called with null.
        if (event2 == null) {
            throw new OutsideScopeException();
        }
        Object endEvent;
        try {
            endEvent = scopeEventFunction.apply(event2);
        } catch (Exception e) {
            // Interruption propagates to the caller. Any other failure of the scope function
            // becomes an error completable rather than an exception from requestScope.
            if (e instanceof ScopeInterruptedException) {
                throw e;
            }
            return new ErrorCompletable(e);
        }
        LifecycleEventsObservable source = this.b;
        // Comparable end events are matched by ordering, others by equality
        Comparator comparator;
        if (endEvent instanceof Comparable) {
            comparator = (Comparator<Comparable>) Comparable::compareTo;
        } else {
            comparator = null;
        }
        ValueSource function = comparator != null ? new GameCreateCallback(comparator, endEvent) : new CallbackBridge(endEvent, 4);
        // The completable is only assembled here from the lifecycle events source; nothing
        // subscribes to it in this method.
        ObservableSourceAdapter adapter = new ObservableSourceAdapter<>(source);
        ObservableMapper mapper = new ObservableMapper<>(adapter, function);
        return new ObservableCompletable<>(mapper);
    }

    /**
     * Scope function that ignores its input and always returns the end event given at
     * construction.
     */
    public static final class b_2 implements ScopeFunction {
        public final Lifecycle.Event i;

        public b_2(Lifecycle.Event event) {
            this.i = event;
        }

        @Override
        public final Object apply(Object o) throws ScopeException {
            return this.i;
        }
    }
}

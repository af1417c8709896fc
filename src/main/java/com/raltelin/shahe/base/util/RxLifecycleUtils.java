package com.raltelin.shahe.base.util;

import reactive.ComposedSource;
import reactive.Completable;
import reactive.CompletableSource;
import reactive.CompletableTransformer;
import reactive.ObservableSource;
import reactive.Scheduler;
import reactive.SourceWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import completable.CompletableDefer;
import completable.CompletableObserveOn;
import completable.CompletableSubscribeOn;
import completable.CompletableUnsubscribeOn;

import java.util.Objects;

import mainthread.MainThreadSchedulers;

import observable.ObservableSubscribeOn;
import observable.ObservableUnsubscribeOn;

import schedulers.Schedulers;

import scope.CompletableScopeConverter;
import scope.ScopeCompletableSupplier;
import scope.ScopeConverter;

public final class RxLifecycleUtils {
    public static final RxLifecycleUtils INSTANCE = new RxLifecycleUtils();

    // disposes the stream when the owner reaches ON_DESTROY
    public static final <T> ScopeConverter<T> bindLifecycle(LifecycleOwner owner) {
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        int providerState = AndroidLifecycleScopeProvider.c;
        Lifecycle lifecycle = owner.getLifecycle();
        AndroidLifecycleScopeProvider.UntilEventFunction untilEvent = new AndroidLifecycleScopeProvider.UntilEventFunction(event);
        AndroidLifecycleScopeProvider provider = new AndroidLifecycleScopeProvider(lifecycle, untilEvent);
        ScopeCompletableSupplier scopeSupplier = new ScopeCompletableSupplier(provider);
        // Deferred so the lifecycle is read at subscription time, not when the converter is built.
        CompletableDefer scope = new CompletableDefer(scopeSupplier);
        return (ScopeConverter<T>) new CompletableScopeConverter(scope);
    }

    // subscribe on io, observe on the main thread, unsubscribe on io
    private static CompletableSource completableIoToMain(Completable upstream) {
        Scheduler io = Schedulers.IO;
        Objects.requireNonNull(io, "scheduler is null");
        CompletableSubscribeOn subscribedOn = new CompletableSubscribeOn(upstream, io);
        Scheduler mainThread = MainThreadSchedulers.mainThread();
        CompletableObserveOn observedOn = new CompletableObserveOn(subscribedOn, mainThread);
        Objects.requireNonNull(io, "scheduler is null");
        return new CompletableUnsubscribeOn(observedOn, io);
    }

    /**
     * Returns a new transformer on each call; the method is an instance method, so it is reached
     * through INSTANCE.
     */
    public final CompletableTransformer compIoToMain() {
        return RxLifecycleUtils::completableIoToMain;
    }

    // subscribe on io, observe on the main thread, unsubscribe on io
    private static SourceWrapper flowableIoToMain(ObservableSource upstream) {
        Scheduler io = Schedulers.IO;
        Objects.requireNonNull(io, "scheduler is null");
        ObservableSource observedOn = new ObservableSubscribeOn<>(upstream, io).observeOn(MainThreadSchedulers.mainThread());
        Objects.requireNonNull(io, "scheduler is null");
        return new ObservableUnsubscribeOn<>(observedOn, io);
    }

    public static final <T> ComposedSource<T, T> obITM() {
        return RxLifecycleUtils::flowableIoToMain;
    }

    private RxLifecycleUtils() {
    }
}

/*
 * Stateless RxJava 2 helpers: an AutoDispose converter that ends a subscription when a lifecycle
 * owner is destroyed, for use with as(...), and transformers for compose(...) that run upstream
 * work on the io scheduler and deliver results on the Android main thread. compIoToMain is an
 * instance method reached through INSTANCE, while bindLifecycle and obITM are static.
 */
package com.raltelin.shahe.base.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import schedulers.AndroidSchedulers;

public final class RxLifecycleUtils {
    public static final RxLifecycleUtils INSTANCE = new RxLifecycleUtils();

    // disposes the stream when the owner reaches ON_DESTROY
    public static final <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        // Only ON_DESTROY ends the scope, so streams keep running while the owner is paused or
        // stopped.
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = owner.getLifecycle();
        AndroidLifecycleScopeProvider.UntilEventFunction untilEvent = new AndroidLifecycleScopeProvider.UntilEventFunction(event);
        AndroidLifecycleScopeProvider provider = new AndroidLifecycleScopeProvider(lifecycle, untilEvent);
        // defer calls requestScope at each subscribe, so the lifecycle state is read then rather
        // than when the converter is built.
        Completable scope = Completable.defer(provider::requestScope);
        return AutoDispose.autoDisposable(scope);
    }

    // subscribe on io, observe on the main thread, unsubscribe on io
    private static CompletableSource completableIoToMain(Completable upstream) {
        Scheduler io = Schedulers.io();
        Objects.requireNonNull(io, "scheduler is null");
        Completable subscribedOn = upstream.subscribeOn(io);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Completable observedOn = subscribedOn.observeOn(mainThread);
        Objects.requireNonNull(io, "scheduler is null");
        // Disposal then runs upstream cleanup on io instead of on the thread that disposed, often
        // the main thread.
        return observedOn.unsubscribeOn(io);
    }

    public final CompletableTransformer compIoToMain() {
        // The method reference fits the transformer's apply signature, so each compose call wraps
        // its upstream this way.
        return RxLifecycleUtils::completableIoToMain;
    }

    // subscribe on io, observe on the main thread, unsubscribe on io
    private static ObservableSource observableIoToMain(Observable upstream) {
        Scheduler io = Schedulers.io();
        Objects.requireNonNull(io, "scheduler is null");
        // Same scheduler chain as the Completable version, written as one expression.
        Observable observedOn = upstream.subscribeOn(io).observeOn(AndroidSchedulers.mainThread());
        Objects.requireNonNull(io, "scheduler is null");
        return observedOn.unsubscribeOn(io);
    }

    /**
     * The helper takes a raw Observable, so this one reference serves any element type T.
     */
    public static final <T> ObservableTransformer<T, T> obITM() {
        return RxLifecycleUtils::observableIoToMain;
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private RxLifecycleUtils() {
    }
}

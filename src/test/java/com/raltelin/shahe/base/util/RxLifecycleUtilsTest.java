package com.raltelin.shahe.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A stream bound with bindLifecycle keeps running through pause and stop and is disposed when its
 * owner reaches ON_DESTROY.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxLifecycleUtilsTest {

    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void disposesTheStreamAtOnDestroy() {
        Owner owner = new Owner();
        // Starts resumed so that ON_STOP below is a real transition, and it must not end the
        // stream.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        PublishSubject<Integer> source = PublishSubject.create();
        List<Integer> seen = new ArrayList<>();

        source.as(RxLifecycleUtils.<Integer>bindLifecycle(owner)).subscribe(seen::add);
        source.onNext(1);
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        source.onNext(2);
        // After ON_STOP the subscription is still there, so 2 was delivered.
        assertTrue(source.hasObservers());

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertFalse(source.hasObservers());
        // This value is emitted after disposal and reaches no one, so seen holds only 1 and 2.
        source.onNext(3);
        assertEquals(Arrays.asList(1, 2), seen);
    }
}

/*
 * Context with no elements, kept as one shared INSTANCE that other code tests by identity. Every
 * operation is the neutral case: fold returns the start value untouched, get finds nothing,
 * minusKey returns itself, and plus returns the other context unchanged.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyCoroutineContext
implements CoroutineContext,
Serializable {

    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        // With only one instance in use, a fixed hash of 0 is consistent with the inherited
        // identity equals.
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    // A deserialized copy resolves to INSTANCE, so identity checks still hold.
    private Object readResolve() {
        return INSTANCE;
    }

}

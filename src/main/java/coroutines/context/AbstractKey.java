/*
 * Key for an element subtype, holding a cast function and the root key of its chain of base keys.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import coroutines.context.CoroutineContext.Key;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractKey<B extends Element, E extends B>
implements Key<E> {

    public final Function1<Element, E> safeCast;
    public final Key<?> topmostKey;

    public AbstractKey(Key<B> key, Function1<? super Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(key, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<Element, E>) safeCast;
        // Chained keys collapse to the first base that is not an AbstractKey, so a key built on
        // another AbstractKey shares that key's topmostKey rather than pointing one level up.
        this.topmostKey = key instanceof AbstractKey ? ((AbstractKey) key).topmostKey : key;
    }
}

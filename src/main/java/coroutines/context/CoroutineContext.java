/*
 * Keyed set of context elements: get looks up by key, minusKey removes, plus merges, and fold
 * walks the elements. A single Element is itself a one-entry context, and DefaultImpls supplies
 * that behavior by checking whether the given key matches the element's own key.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {

    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    public <E extends Element> E get(Key<E> key);

    public CoroutineContext minusKey(Key<?> key);

    public CoroutineContext plus(CoroutineContext context);

    public interface Element extends CoroutineContext {
        public Key<?> getKey();

        @Override
        public <E extends Element> E get(Key<E> key);


        public static final class DefaultImpls {
            public static <E extends Element> E get(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Keys are compared with areEqual, a null-aware equals, so a key that is equal but
                // not identical still matches and returns this element cast to E.
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    return (E) element;
                }
                return null;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    // Removing the element's own key yields the shared empty instance, which
                    // callers such as CombineFold test by identity.
                    return EmptyCoroutineContext.INSTANCE;
                }
                return element;
            }

            public static CoroutineContext plus(Element element, CoroutineContext context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Adding the empty context returns this element unchanged.
                if (context == EmptyCoroutineContext.INSTANCE) {
                    return element;
                }
                // Each element of context is folded in, starting from this element. For example, A
                // plus a single element B with a different key, neither of them an interceptor,
                // gives CombineFold(A, B) = CombinedContext(A, B).
                return (CoroutineContext)context.fold(element, CombineFold.INSTANCE);
            }
        }
    }

    public static interface Key<E extends Element> {
    }

}

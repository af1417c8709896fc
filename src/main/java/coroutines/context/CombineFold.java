/*
 * Fold step used by plus to merge one element into an accumulated context. It drops any element
 * with the same key, so the new one replaces it. If a ContinuationInterceptor is present, it is
 * pulled out and re-added as the second argument of the outer CombinedContext, after the new
 * element.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CombineFold
extends Lambda<CoroutineContext>
implements Function2<CoroutineContext, Element, CoroutineContext> {

    public static final CombineFold INSTANCE = new CombineFold();

    public CombineFold() {
        super(2);
    }

    @Override
    public final CoroutineContext invoke(CoroutineContext acc, Element element) {
        CoroutineContext result;
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        // Removing the element's key first makes a same-key element be replaced rather than kept
        // beside the new one.
        CoroutineContext remaining = acc.minusKey(element.getKey());
        // If nothing else remains, the element alone is the result, with no CombinedContext
        // wrapper.
        if (remaining == EmptyCoroutineContext.INSTANCE) {
            result = element;
        } else {
            ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key.INSTANCE;
            ContinuationInterceptor interceptor = remaining.get(interceptorKey);
            if (interceptor == null) {
                result = new CombinedContext(remaining, element);
            } else {
                // The interceptor is split off so it can be reattached after the new element
                // instead of staying inside the rest.
                CoroutineContext rest = remaining.minusKey(interceptorKey);
                if (rest == EmptyCoroutineContext.INSTANCE) {
                    result = new CombinedContext(element, interceptor);
                } else {
                    CombinedContext combined = new CombinedContext(rest, element);
                    result = new CombinedContext(combined, interceptor);
                }
            }
        }
        return result;
    }
}

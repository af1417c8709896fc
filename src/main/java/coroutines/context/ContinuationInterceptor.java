/*
 * Context element that can wrap a continuation and later release the wrapped one; its Key
 * singleton is what CombineFold uses to find it in a context.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import kotlin.coroutines.Continuation;

public interface ContinuationInterceptor extends Element {

    int PRIORITY = initPriority();

    public static int initPriority() {
        return 0;
    }

    public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    public void releaseInterceptedContinuation(Continuation<?> continuation);

    public final class Key
    implements CoroutineContext.Key<ContinuationInterceptor> {

        public static final Key INSTANCE = new Key();
    }


}

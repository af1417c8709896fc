/*
 * Base for a context element that is itself a one-entry context, identified by the key given to
 * the constructor. fold applies the operation once, to this element alone. plus, minusKey and get
 * defer to the shared DefaultImpls logic, which only asks whether a key equals this element's key.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import coroutines.context.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractElement
implements Element {

    private final Key<?> key;

    public AbstractElement(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public Key<?> getKey() {
        return key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // A single element folds in one step, so the result is operation(initial, this).
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return Element.DefaultImpls.get(this, key);
    }
}

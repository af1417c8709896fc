/*
 * Stores a coroutine context as a left-nested chain: each node pairs an earlier context, left,
 * with one element added after it, so ((A, B), C) is CombinedContext(CombinedContext(A, B), C).
 * Lookups start at the newest element and walk left, while fold and toString visit elements from
 * the oldest. Removal rebuilds only the nodes to the right of the removed element and returns
 * unchanged subchains as they are. Equality and hashing ignore the order of elements.
 */
package coroutines.context

import coroutines.context.CoroutineContext.Element
import coroutines.context.CoroutineContext.Key
import java.io.Serializable

class CombinedContext(
    val left: CoroutineContext,
    val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    /**
     * Walks the chain in a loop instead of recursing; at the first left that is not a
     * CombinedContext it delegates the lookup there and returns that result, which is null if the
     * key is absent.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var combinedContext: CombinedContext = this
        while (true) {
            val found = combinedContext.element.get(key)
            if (found != null) {
                return found
            }
            val coroutineContext: CoroutineContext = combinedContext.left
            if (coroutineContext !is CombinedContext) {
                return coroutineContext.get(key)
            }
            combinedContext = coroutineContext
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        // Recursion reaches the innermost left first, so for ((A, B), C) the operation sees A,
        // then B, then C.
        return operation(this.left.fold(initial, operation), this.element)
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node's element has the key, dropping it means returning left unchanged.
        if (this.element[key] != null) {
            return this.left
        }
        val minusKey = this.left.minusKey(key)
        // Getting the same left instance back means the key was absent, so this node is reused; an
        // emptied left leaves only the element, so removing A from (A, B) gives B; otherwise a new
        // node wraps the shrunk left.
        return if (minusKey === this.left) {
            this
        } else if (minusKey === EmptyCoroutineContext.INSTANCE) {
            this.element
        } else {
            CombinedContext(minusKey, this.element)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        // Adding the empty context returns this same instance.
        return if (context === EmptyCoroutineContext.INSTANCE) {
            this
        } else {
            // Folds the added context's elements into this one through CombineFold.
            context.fold(this, CombineFold.INSTANCE)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CombinedContext) {
                // Equal sizes plus every element of this found with an equal value in other means
                // both hold the same elements, in any order.
                if (other.size() != size() || !contains(other)) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes add up along the chain, so the result does not depend on element order, matching
        // equals.
        val hashCode = this.left.hashCode()
        return this.element.hashCode() + hashCode
    }

    override fun toString(): String {
        return "[" + fold("", ElementAppender) + "]"
    }

    private fun size(): Int {
        // Starts at 2 for this node's element and the non-combined innermost left, adding one per
        // nested node: for ((A, B), C) left is (A, B), giving 3, and A ends the walk.
        var size = 2
        var combinedContext: CombinedContext = this
        while (true) {
            val coroutineContext = combinedContext.left
            combinedContext =
                if (coroutineContext is CombinedContext) coroutineContext
                else null ?: return size

            size++
        }
    }

    // True if every element of this context is also found in [combinedContext]
    private fun contains(combinedContext: CombinedContext): Boolean {
        var current: CombinedContext = this
        while (true) {
            val element = current.element
            if (combinedContext.get(element.key) != element) {
                return false
            }
            val coroutineContext = current.left
            if (coroutineContext !is CombinedContext) {
                // The innermost left is cast to Element, so the last link of the chain is expected
                // to be a single element.
                val last = coroutineContext as Element
                return combinedContext[last.key] == last
            }
            current = coroutineContext
        }
    }

    object ElementAppender : (String, CoroutineContext.Element) -> String {
        /**
         * Joins element strings with a comma and space, with no separator before the first, so
         * toString gives [A, B, C].
         */
        override operator fun invoke(acc: String, element: CoroutineContext.Element): String {
            return if (acc.isEmpty()) {
                element.toString()
            } else {
                acc + ", " + element
            }
        }
    }
}

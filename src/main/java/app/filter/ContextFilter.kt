/*
 * Links filters that share a ContextKey into a parent chain and matches dialogs against it.
 * Calling enter with a scope sets parent to the filter already registered there under the same
 * key. The two match methods then walk that chain in opposite orders. fold hands this filter to
 * the operation once, with no nested elements.
 */
package app.filter

import app.context.ContextElement
import app.context.ContextKey
import app.context.ContextScope
import app.context.ScopeElement

class ContextFilter<T : SearchDialog>(
    private val primaryPredicate: ((SearchDialog) -> Boolean)?,
    override val key: ContextKey<ContextFilter<T>>
) : ContextElement, ScopeElement {
    /**
     * Null until enter runs, so calls made before then check only this filter.
     */
    var parent: ContextFilter<T>? = null
    private val secondaryPredicate: ((SearchDialog) -> Boolean)? = null

    override val value = this

    // Own predicate first, then the parent chain.
    fun matchesPrimary(element: T): Boolean = when {
        // A null predicate or a false result falls through to the parent; with no parent the
        // answer is false.
        primaryPredicate?.invoke(element) == true -> true
        else -> parent?.matchesPrimary(element) == true
    }

    // Parent chain first, then own predicate.
    fun matchesSecondary(element: T): Boolean = when {
        // The parent chain is asked first, so the topmost filter that matches wins before this
        // filter's own check.
        parent?.matchesSecondary(element) == true -> true
        secondaryPredicate?.invoke(element) == true -> true
        else -> false
    }

    @Suppress("UNCHECKED_CAST")
    override fun enter(scope: ContextScope) {
        // Takes whatever the scope returns for this key, cast unchecked; a null result leaves this
        // filter as the root.
        parent = scope.find(key) as ContextFilter<T>?
    }

    override fun <R> fold(initialReceiver: R, operation: (R, ContextElement) -> R): R =
            operation(initialReceiver, this)
}

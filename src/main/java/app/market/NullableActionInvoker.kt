/*
 * Wraps an optional action, so invoking it with no action does nothing.
 */
package app.market

class NullableActionInvoker(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        if (action != null) {
            action.invoke()
        }
    }
}

/*
 * Wraps a nullable callback so callers can invoke it without a null check.
 */
package app.ui

class OptionalCallback(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}

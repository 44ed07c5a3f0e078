/*
 * Wraps a nullable callback so callers can always invoke it; a null callback does nothing.
 */
package app.listeners

class OptionalCallbackAdapter(private val callback: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        callback?.invoke()
    }
}

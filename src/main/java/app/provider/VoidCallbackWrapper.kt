/*
 * Passes a Void result straight to an optional callback and does nothing else.
 */
package app.provider

class VoidCallbackWrapper(private val callback: ((Void?) -> Unit)?) : (Void?) -> Unit {
    override fun invoke(input: Void?) {
        callback?.invoke(input)
    }
}

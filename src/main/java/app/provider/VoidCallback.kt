/*
 * Adapts an optional no-argument completion to a Void-result callback, ignoring the value.
 */
package app.provider

class VoidCallback(private val onComplete: (() -> Unit)?) : (Void?) -> Unit {
    override fun invoke(value: Void?) {
        onComplete?.invoke()
    }
}

/*
 * Ignores the Void argument and runs the optional no-argument callback, if set.
 */
package app.addressbook

class VoidCallback(private val callback: (() -> Unit)?) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        callback?.invoke()
    }
}

/*
 * Adapts an optional Throwable handler to an Exception callback, doing nothing when null.
 */
package app.addressbook

class ThrowableCallback(private val callback: ((Throwable) -> Unit)?) : ((Exception) -> Unit) {
    override fun invoke(throwable: Exception) {
        callback?.let { it(throwable) }
    }
}

/*
 * Forwards each exception to the optional onError handler, or drops it.
 */
package app.addressbook

class ErrorCallback(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        onError?.invoke(e)
    }

}

/*
 * Forwards the exception to the callback if one is set, otherwise nothing.
 */
package app.addressbook

class ErrorCallbackForwarderGeneric(
    private val callback: ((Throwable) -> Unit)?
) : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        callback?.invoke(exception)
    }
}

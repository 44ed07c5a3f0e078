/*
 * Passes every exception to onError when set; otherwise ignores it.
 */
package app.addressbook

class ExceptionHandler(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        onError?.invoke(exception)
    }
}

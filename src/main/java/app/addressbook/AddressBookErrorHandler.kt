/*
 * Adapts an optional Throwable callback into an exception handler; with a null callback, errors
 * are ignored.
 */
package app.addressbook

class AddressBookErrorHandler(
    private val onError: ((Throwable) -> Unit)?
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        onError?.invoke(exception)
    }
}

/*
 * Runs when an operation fails: asks the owner to collect entries for the stored ids, then passes
 * the error to the optional callback.
 */
package app.home

class ErrorCompletionHandler(private val owner: AddressBookViewModel2, private val ids: List<String>, private val onError: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    owner.collectEntries(ids)
    onError?.invoke(it)
  }
}

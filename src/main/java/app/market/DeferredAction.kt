/*
 * Wraps a key and callback so that a later call passes both to the repository's execute.
 */
package app.market

class DeferredAction(
  private val repository: FellowshipOwner,
  private val key: String,
  private val callback: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    repository.execute(key, callback)
  }
}

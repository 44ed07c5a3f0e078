/*
 * Retries by asking the owner to load retainers again, ignoring its argument.
 */
package app.market

class RetryLoadCallback(val owner: VentureRetainerSelectPresenterImpl) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        owner.loadRetainers()
    }
}

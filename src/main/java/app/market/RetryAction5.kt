/*
 * Holds a room id and callbacks, so invoking it reloads the venture summary; a null owner or rid
 * throws.
 */
package app.market

class RetryAction5(
        private val owner: FellowshipOwner?,
        private val rid: String?,
        private val onSuccess: (() -> Unit)?,
        private val onError: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        owner!!.loadVentureSummary(rid!!, onSuccess, onError)
    }
}

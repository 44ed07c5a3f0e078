/*
 * Callback that asks the owner to refresh the retainer venture named by the captured text.
 */
package app.market

class DeleteItemAction(
    private val owner: FellowshipOwner,
    private val text: String,
) : () -> Unit {
    override fun invoke() { owner.refreshRetainerVenture(text) }
}

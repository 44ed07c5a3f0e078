/*
 * Hides the owner's loading indicator when invoked as a no-argument callback.
 */
package app.market

class MasterNotifyAction(
        val owner: VentureRequestHandler
) : Function0<Unit> {
    override fun invoke() {
        owner.view.hideLoading()
    }
}

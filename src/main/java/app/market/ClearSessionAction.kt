/*
 * Ends the host's loading state by calling its view's onLoadFinished when invoked.
 */
package app.market

internal class ClearSessionAction(
    private val host: MarketNotificationLoader
) : () -> Unit {
    override fun invoke() {
        host.view.onLoadFinished()
    }
}

/*
 * When invoked, tells the host controller's home view to reload itself.
 */
package app.market

class ViewReloadAction(
    private val host: HomeController
) : () -> Unit {

    override fun invoke() {
        host.homeView.reloadView()
    }
}

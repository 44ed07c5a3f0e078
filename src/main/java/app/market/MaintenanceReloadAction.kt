/*
 * Reload action that only asks the presenter's view to refresh its list.
 */
package app.market

class MaintenanceReloadAction(val presenter: MarketListingController) : () -> Unit {
    override fun invoke() {
        presenter.view.refreshList()
    }
}

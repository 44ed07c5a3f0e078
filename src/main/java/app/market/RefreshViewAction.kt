/*
 * When invoked, asks the owning controller's view to refresh its list.
 */
package app.market

class RefreshViewAction(private val owner: MarketListingController) : () -> Unit {
  override fun invoke() {
    owner.view.refreshList()
  }
}

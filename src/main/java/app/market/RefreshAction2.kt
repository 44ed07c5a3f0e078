/*
 * When invoked, asks the owning presenter's view to refresh.
 */
package app.market

class RefreshAction2(private val owner: RetainerMarketPresenter) : () -> Unit {
  override fun invoke() {
    owner.view.refresh()
  }
}

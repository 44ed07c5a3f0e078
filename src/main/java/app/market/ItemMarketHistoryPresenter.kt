/*
 * Fetches one item's transaction history for a given world through the shared request provider and
 * pushes the outcome into the view.
 */
package app.market

import app.image.ErrorDialogs
import app.model.MarketItemHistory
import app.provider.WorldRequests
import com.quanefen.sight.SightApplication
import app.provider.BaseApiProvider
import app.ui.view.ItemMarketHistoryView

class ItemMarketHistoryPresenter(private val itemMarketHistoryView: ItemMarketHistoryView) {
  fun loadHistory(itemId: Int, worldName: String) {
    val provider = WorldRequests.getInstance()
    provider.launchRequest(
      BaseApiProvider.ApiRequestData(
        { headers -> SightApplication.instance.marketService.getTransactionHistory(headers, itemId, worldName) },
        null,
        { data: MarketItemHistory? ->
          data?.let {
            // Passes the view's own isEnabled result back into it with the item's icons and id.
            itemMarketHistoryView.setItemInfo(
              it.icon,
              it.iconHq,
              it.eorzeadbItemId,
              itemMarketHistoryView.isEnabled(),
            )
            itemMarketHistoryView.setHistory(it.history)
          }
        },
        { error: Exception ->
          val isExhibitListInvalid =
            ErrorDialogs.throwableErrorKey(error) ==
              "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID"
          // Only the exhibit-list-invalid error key sets view state 1 and skips the error display
          // and history reset.
          if (isExhibitListInvalid)
            itemMarketHistoryView.setViewState(1)
          else {
            // Any other error goes to the view with a listener built from this presenter and the
            // same item and world.
            itemMarketHistoryView.showError(
              error,
              IndexedLoadListener(this@ItemMarketHistoryPresenter, itemId, worldName),
            )
            itemMarketHistoryView.setHistory(null)
          }
        },
        null,
        true,
        false,
        null,
      ),
    )
  }
}

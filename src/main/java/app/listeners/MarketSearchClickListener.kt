/*
 * Starts a market request when a search button is clicked. It sends one of two world requests, and
 * each one returns its result through a handler tied to the activity's presenter. Group 2 asks
 * only for the category in that world, while every other group asks for a filtered listing.
 * handleResultOnUi(-1, true) runs before anything else, even when there is no presenter and the
 * click stops early.
 */
package app.listeners

import android.view.View
import app.market.MarketFavoriteHandler
import app.market.MarketFavoritesHandler
import app.model.FavoriteMarketItem
import app.model2.ItemConfig
import app.provider.WorldRequests
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import java.util.regex.Pattern

class MarketSearchClickListener(
    val activity: MarketPurchaseCategorySelectActivity,
    val group: Int,
    val worldId: Int,
    val searchItemCurrent: FavoriteMarketItem?,
    val searchOptions: ItemConfig
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.handleResultOnUi(-1, true)
        val worldRequests = WorldRequests
        if (group != 2) {
            // History is sent as 1 only when the activity reports it ready and there is either no
            // current item or a nonzero maxValue. For example, a current item with maxValue 0
            // sends 0.
            val isHistoryReady = activity.isHistoryReady && (searchItemCurrent == null || searchOptions.maxValue != 0)
            val presenter = activity.presenter ?: return
            // Only an all-digit entry that fits an Int filters by price: "250" gives 250, while "" or "25a" give 0.
            val priceFilter = if (activity.inputText != "" && Pattern.matches("[0-9]+", activity.inputText)) {
                activity.inputText.toIntOrNull() ?: 0
            } else {
                0
            }
            val marketCategoryItem = activity.categoryKey
            val isFiltered = activity.isFiltered
            // The handler gets the group and world, so the response can be matched to this search.
            worldRequests.getInstance().requestWorldListing(
                worldId,
                priceFilter,
                if (isHistoryReady) 1 else 0,
                marketCategoryItem,
                isFiltered,
                MarketFavoriteHandler(presenter, group, worldId)
            )
            return
        }
        // Group 2 sends no price, history or filter flag, only the world and the category key.
        val presenter = activity.presenter ?: return
        val marketCategoryItem = activity.categoryKey
        worldRequests.getInstance().requestWorld(
            worldId,
            marketCategoryItem,
            MarketFavoritesHandler(presenter, worldId)
        )
    }
}

/*
 * Handles market favourites: a null response returns early. Otherwise it binds the items, stores
 * them in the view's cache with updatedAt, and calls onFavoriteUpdated(2, categoryId).
 */
package app.market

import app.model4.FavoriteDialogHelper
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketFavoritesHandler(
        private val presenter: PendingRequestState,
        private val categoryId: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val response = it as MarketFavoriteResponse? ?: return

        // 表示データ構築
        val rows = response.items
        FavoriteDialogHelper.bindItems(rows)

        // 画面表示
        presenter.categorySelectView.updateCache(response.updatedAt, rows, true)

        presenter.categorySelectView.onFavoriteUpdated(2, categoryId)
    }
}

package app.market

import app.model4.FavoriteDialogHelper
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketFavoriteHandler(
    private val owner: PendingRequestState,
    private val mode: Int,
    private val catalogId: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A null value returns quietly. A non-null value of another type throws
        // ClassCastException.
        val model = p1 as MarketFavoriteResponse? ?: return
        val view = owner.categorySelectView
        val updatedAt = model.updatedAt
        val entries = model.items
        // The items are bound before the view receives them.
        FavoriteDialogHelper.bindItems(entries)
        view.updateCache(updatedAt, entries, true)
        // Tells the screen which favourite was added or changed once the favorites are updated.
        owner.categorySelectView.onFavoriteUpdated(mode, catalogId)
    }
}

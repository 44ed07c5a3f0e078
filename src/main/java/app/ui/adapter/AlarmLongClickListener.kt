/*
 * Market purchase long-click listener that passes the popup menu, catalog item and optional
 * favorite to the owner adapter's listener, and consumes the event.
 */
package app.ui.adapter

import android.view.View
import app.model.Catalog
import app.model.FavoriteMarketItem
import app.ui2.ItemPopupMenu

class AlarmLongClickListener(
    val owner: MarketPurchaseAdapter,
    val alarmItem: ItemPopupMenu,
    val callback: Catalog.CatalogItem?,     val presenter: FavoriteMarketItem?) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val listener = owner.listener
        // The !! throws if callback is null.
        listener.onItemActionRequested(alarmItem, callback!!, presenter)
        return true
    }
}

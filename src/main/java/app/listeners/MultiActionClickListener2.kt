/*
 * Dispatches a click to one of three behaviours chosen by an action code: moving an inventory item
 * in an item list, reloading market listings, or expanding or collapsing an address book section.
 * The first constructor takes any target and untyped data, extra and position values that each
 * branch casts to what it needs, so a mismatched type throws ClassCastException on click. The
 * second constructor always fixes action 1 for a market listing screen.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import app.chat.data.AddressBookSectionData
import app.model.FavoriteMarketItem
import app.model.InventoryModels
import app.model2.ItemConfig
import app.ui.adapter.MemberSelectAdapter
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import java.util.regex.Pattern

class MultiActionClickListener2 : View.OnClickListener {
    private val target: KeyEvent.Callback
    private val data: Any?
    private val extra: Any?
    private val index: Int
    private val action: Int

    constructor(
        target: KeyEvent.Callback,
        data: Any?,
        extra: Any?,
        position: Int,
        action: Int
    ) {
        this.target = target
        this.data = data
        this.extra = extra
        this.index = position
        this.action = action
    }

    constructor(
        target: ItemMarketListingActivity,
        position: Int,
        data: FavoriteMarketItem?,
        config: ItemConfig
    ) {
        this.target = target
        this.data = data
        extra = config
        index = position
        action = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = target as ItemListActivity
                val item = data as InventoryModels.InventoryItem
                val sourceEntry = extra as InventoryModels.InventoryItem
                // A missing adapter ends the click without moving anything.
                val adapter = activity.adapter ?: return
                adapter.moveItem(index, item, sourceEntry)
            }
            1 -> {
                val activity = target as ItemMarketListingActivity
                val favItem = data as FavoriteMarketItem?
                val cfg = extra as ItemConfig
                activity.handleResultOnUi(-1, true)
                // Position 2 loads the favorite listings for the item and world instead of the
                // normal listing request.
                if (index == 2) {
                    val presenter = activity.listingPresenter ?: return
                    presenter.loadFavoriteListings(activity.itemId, activity.worldName)
                } else {
                    // Skip starts at 1 while a favorite is pending and drops to 0 when a favorite
                    // item is given whose config step value is 0; for example, a pending favorite
                    // with step value 0 sends 0, and with step value 3 sends 1.
                    var skip = if (activity.hasPendingFavorite) 1 else 0
                    if (favItem != null) {
                        val stepVal = cfg.stepValue
                        if (stepVal != null && stepVal == 0) {
                            skip = 0
                        }
                    }
                    val presenter2 = activity.listingPresenter ?: return
                    val itemId = activity.itemId
                    var itemId2 = 0
                    // An empty search sends 0 as the second id. A digits-only search that fits an
                    // int, such as "123", sends 123, and any other text also sends 0.
                    if (activity.searchQuery.isNullOrEmpty()) {
                        presenter2.loadListings(itemId, itemId2, skip, activity.worldName, activity.isFavoriteSaving)
                    } else {
                        val matcher = Pattern.matches("[0-9]+", activity.searchQuery)
                        if (matcher) {
                            itemId2 = activity.searchQuery?.toIntOrNull() ?: 0
                        }
                        presenter2.loadListings(itemId, itemId2, skip, activity.worldName, activity.isFavoriteSaving)
                    }
                }
            }
            else -> {
                val listView3 = target as ViewGroup
                val adp = data as MemberSelectAdapter
                val section = extra as AddressBookSectionData
                if (listView3 !is ExpandableListView) {
                    return
                }
                // A list with one section or none is never collapsed or expanded.
                if (adp.sections.size <= 1) {
                    return
                }
                val listener = adp.listener
                // A section counts as expanded when the listener holds an entry for its name;
                // without a listener it counts as collapsed.
                val expanded = listener?.hasEntry(section.section.sectionName) ?: false
                if (expanded) {
                    // The group at the stored index is collapsed on the adapter's own list view,
                    // then the listener records the section as unselected; a null listener ends
                    // the click after the view change.
                    adp.listView?.collapseGroup(index)
                    val handler = listener ?: return
                    handler.setSelectedInternal(section.section.sectionName, false)
                } else {
                    // Mirrors the collapse case: expand first, then record the section as
                    // selected.
                    adp.listView?.expandGroup(index)
                    val handler2 = listener ?: return
                    handler2.setSelectedInternal(section.section.sectionName, true)
                }
            }
        }
    }
}

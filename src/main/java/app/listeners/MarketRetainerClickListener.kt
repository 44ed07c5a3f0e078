/*
 * Handles the retainer market screen's clicks on the first selected item. Type 0 decides whether
 * that item may be listed: it either opens the listing settings or shows a keyed rejection
 * message. Any other type asks for confirmation in a message dialog. That dialog's cancel listener
 * is a ClickDispatcher built with 9, the activity and the item.
 */
package app.listeners

import activity.tracker.GameDataCache
import android.view.View
import app.ui.click.ClickDispatcher
import app.ui2.MessageDialog
import com.quanefen.sight.view.MarketListingRetainerItemsActivity

class MarketRetainerClickListener
    (
        private val activity: MarketListingRetainerItemsActivity,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val items = activity.selectedItems
                if (items.isEmpty()) return
                // Only the first selected item is checked, even if several are selected.
                val d = items[0]
                // Once the listing count equals maxItems, every add is refused with
                // Market_Add_Ng_Over.
                if (activity.listingData.size != activity.maxItems) {
                    // Crystals skip the refine, durability and materia checks; only a bindState of
                    // 0 refuses them.
                    if (d.item.storageType == "crystal") {
                        if (d.item.item.bindState == 0) {
                            activity.showMessage("Market_Add_Ng_Bind")
                            return
                        }
                        activity.openSettings(d)
                        return
                    }
                    // A refined item, or one whose durability is below the maximum, gets the same
                    // bind message as other refusals.
                    if (d.item.refine.toInt() > 0) {
                        activity.showMessage("Market_Add_Ng_Bind")
                        return
                    }
                    if (d.item.durability.toInt() < activity.maxDurability) {
                        activity.showMessage("Market_Add_Ng_Bind")
                        return
                    }
                    if (d.item.materia.isNullOrEmpty()) {
                        // Items without materia that are not rare go straight to settings.
                        if (!d.itemDetails.isRare) {
                            activity.openSettings(d)
                            return
                        }
                        val list = activity.listingData
                        // A rare item already listed with the same item id and character id is
                        // refused.
                        val equal = -1 != list.indexOfFirst {
                            it.item.itemId == d.item.itemId && it.item.characterId == d.item.characterId
                        }
                        val listStorageItems = activity.bagData
                        // This reduces to another bag entry with the same item id but a different
                        // character id.
                        val anyOfRare = -1 != listStorageItems.indexOfFirst { i -> i.item.itemId == d.item.itemId && !(i.item.itemId == d.item.itemId && i.item.characterId == d.item.characterId) }
                        // Tabs 2 through 4 inclusive count here; the in-bag rare refusal applies
                        // only on them.
                        val isMaterialTab = 2 <= activity.activeTab && activity.activeTab <= 4
                        if (equal) {
                            activity.showMessage("Market_Add_Ng_Rare")
                            return
                        }
                        if (anyOfRare && isMaterialTab) {
                            activity.showMessage("Market_Add_Ng_Rare_InBag")
                            return
                        }
                        activity.openSettings(d)
                        return
                    }
                    // Items that carry materia are refused.
                    activity.showMessage("Market_Add_Ng_Bind")
                    return
                }
                activity.showMessage("Market_Add_Ng_Over")
                return
            }
            else -> {
                val items = activity.selectedItems
                if (items.isEmpty()) return
                val d = items[0]
                val dialog = MessageDialog(activity, GameDataCache.instance.findDialogByName("Market_Cancel_Confirm"), null)
                dialog.onCancelListener = ClickDispatcher(9, activity, d)
                dialog.show()
                return
            }
        }
    }
}

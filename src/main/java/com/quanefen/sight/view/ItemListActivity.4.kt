package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.image.AnimationUtils2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.model.InventoryModels.ItemEntry
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import util001.framework.init.ResourceKeys
import app.ui.view.ItemListView

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {

    @JvmField
    var adapter2: ItemListFragment? = null

    @JvmField
    var countListener: InventorySelectionDialog? = null

    @JvmField
    var appIcon: QUANEFENAppIcon? = null
    @JvmField
    var countText: TextView? = null

    @JvmField
    val selectedItems = ArrayList<ItemEntry>()
    @JvmField
    val mergeCandidates = ArrayList<ItemEntry>()

    /**
     * Toggles the clicked item, then refreshes the counter, the dialog count and the header or
     * footer from the new selection size.
     */
    override fun onItemClick(item: ItemEntry) {
        // Membership uses the item's equality, so an equal entry from another list counts as
        // already selected.
        if (!selectedItems.contains(item)) {
            // At most 10 items can be selected; further clicks only refresh the views
            if (selectedItems.size < 10)
                setItemSelected(item, true)
        } else {
            setItemSelected(item, false)
        }

        // Update selection counter
        countText?.text = selectedItems.size.toString() + ResourceKeys.COUNT_SUFFIX
        countListener?.setSelectCount(selectedItems.size)

        adapter2?.updateCrystalIcon()

        // Clearing the last selected item restores the header instead of showing the selection
        // controls.
        if (selectedItems.isEmpty()) {
            restoreHeader()
        } else {
            setNavButtonsVisible(true)
            appIcon?.visibility = View.GONE
            updateCommandButtons()

            if (itemDetails == null) {
                AnimationUtils2.startAnimation(this, itemDetails, R.anim.header_from_top, null)
                setTitleRes(R.string.i001_title_item_selected)
                AnimationUtils2.startAnimation(this, contentView2, R.anim.footer_from_bottom, null)
            } else {
                itemDetails?.setItemInfo(item, 0, false, null)
                AnimationUtils2.startAnimation(this, itemDetails, R.anim.header_from_top, null)
                setTitleRes(R.string.i001_title_item_selected)
                AnimationUtils2.startAnimation(this, contentView2, R.anim.footer_from_bottom, null)
            }
        }
    }

    fun updateItemQuantity(quantity: Int, id: String, tabTag: String) {
        // An id not found in the tab is ignored silently.
        val item = findItemEntry(id, tabTag) ?: return
        val isArmoryChest = tabTag == "armoryChest"
        // Armory chest quantities are never overwritten, even when the item is found.
        if (isArmoryChest) return
        item.quantity = quantity
    }

    /**
     * Crystal candidates match on crystalId and all other tabs on itemId; unknown tabs select
     * nothing.
     */
    fun syncItems(availableItems: ArrayList<ItemEntry>, tabTag: String, selectionCandidates: List<ItemEntry>) {
        for (candidate in selectionCandidates) {
            for (availableItem in availableItems) {
                when (tabTag) {
                    "equipment", "armoryChest" -> {
                        // Equipment and armory matches only toggle the selection and do not call
                        // adapter2.selectItem.
                        if (candidate.info.itemId == availableItem.info.itemId)
                            onItemClick(candidate)
                    }

                    "crystal" -> {
                        if (candidate.info.crystalId == availableItem.info.crystalId) {
                            onItemClicked(candidate)
                            adapter2?.selectItem(candidate)
                        }
                    }

                    "bag", "chocoboBagPaid", "chocoboBagFree" -> {
                        if (candidate.info.itemId == availableItem.info.itemId) {
                            onItemClick(candidate)
                            adapter2?.selectItem(candidate)
                        }
                    }

                    else -> {
                        // Unknown tab type
                    }
                }
            }
        }
    }

}

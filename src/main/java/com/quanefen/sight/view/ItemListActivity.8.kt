package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import app.database.TaggedCallback
import app.image.AnimationUtils2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.listeners.MultiActionClickListener2
import app.market.RetainerItemController
import app.model.CharacterProfile
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import app.ui2.ItemPopupMenu
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import strings.StringUtils
import com.quanefen.sight.common.util.NumberUtil
import collections.CollectionUtils2
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
        ItemGridAdapter.ItemListener,
        ItemSelectAdapter.ItemActionListener,
        InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {
    private var adapter: RetainerItemController? = null
    private var adapter2: ItemListFragment? = null
    private var equipmentView: ArmoryChestFragment? = null
    private var detailView: CurrencyTransferFragment? = null
    private var countListener: InventorySelectionDialog? = null
    private var announceLayout: FrameLayout? = null

    lateinit var myCharacter: CharacterProfile.CharacterSummary
    private var entries: MutableList<InventoryItem> = ArrayList()
    private var itemsByCategory: MutableMap<String, List<ItemEntry>> =
            LinkedHashMap()
    private val characterItemLists: MutableMap<String, MutableMap<String, List<ItemEntry>>> =
            LinkedHashMap()
    private val selectedItems: MutableList<ItemEntry> =
            ArrayList()
    private val mergeCandidates: MutableList<ItemEntry> =
            ArrayList()
    private var currentPage: Int = 1

    private var chocoboBagOwned = false

    private fun dismissItemList() {
        announceView.visibility = View.GONE
        selectedItems.clear()
        if (!mergeCandidates.isEmpty()) {
            mergeCandidates.clear()
            adapter2?.refreshItemAdapter(false)
            adapter2?.itemAdapter1?.pendingActions?.clear()
        }
        if (selectedTab == 0) {
            adapter2?.updateItemColors()
            adapter2?.notifyAdapters(true)
        } else if (selectedTab == 1) {
            equipmentView?.refreshExpandableGrids()
        }
        this.restoreHeader()
        if (contentView2?.visibility == View.VISIBLE) {
            // Slide the content panel out first, then bring the announce layout back
            AnimationUtils2.startAnimation(this, contentView2, R.anim.slide_to_bottom, object : AnimationUtils2.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Dismissing the blocking dialog only here keeps it up until the panel has
                // finished sliding off, so the announce layout never appears under a panel that is
                // still visible.
                override fun onAnimationEnd(animation: Animation) {
                    dismissBlockingDialog()
                    AnimationUtils2.setViewVisibility(this@ItemListActivity, announceLayout, 0)
                }
            })
        } else {
            // The panel is already hidden, so nothing needs to wait for an animation.
            dismissBlockingDialog()
            AnimationUtils2.setViewVisibility(this, announceLayout, 0)
        }
    }

    override fun onItemMenuRequested(menu: ItemPopupMenu, crystal: ItemEntry) {
        menu.purchaseItem.isVisible = true
        menu.clickListener = TaggedCallback(3, this, crystal)
        menu.show()
    }

    /**
     * itemType is matched against characterId below, so it keys the result by character; a later
     * load for the same key replaces the stored map.
     */
    fun onItemsLoaded(itemType: String, itemsMap: Map<String, List<ItemEntry>>) {
        val copy: MutableMap<String, List<ItemEntry>> =
                LinkedHashMap()
        for ((key, value) in itemsMap) {
            copy[key] = CollectionUtils2.copyToList(value)
        }
        characterItemLists[itemType] = copy

        // The first entry with a matching characterId wins; if none matches, the bag count and
        // currency amount are left unset.
        var character: InventoryItem? = null
        for (e in entries) {
            if (itemType == e.characterId) {
                character = e
                break
            }
        }
        var bagItems: List<ItemEntry>? = itemsMap["bag"]
        // A result without a "bag" key counts as zero bag items.
        character?.bagItemCount = bagItems?.size ?: 0
        var currencyList: List<ItemEntry>? = itemsMap["currency"]
        if (currencyList == null) {
            currencyList = ArrayList()
        }
        // The first currency entry holds the character's amount
        character?.currencyAmount = currencyList[0].info.amount

        // Only page 1 rebuilds the equipment, bag and crystal views; other pages just rebind the
        // destination.
        if (currentPage != 1) {
            bindDestination(true)
        } else {
            val equipList = concatLists(copy["equipment"], null)
            equipmentView?.setItems(equipList)
            bagItems = itemsMap["bag"]
            // Missing categories become empty lists so the adapter always gets two lists.
            if (bagItems == null) bagItems = ArrayList()
            var crystalList = itemsMap["crystal"]
            if (crystalList == null) crystalList = ArrayList()
            adapter2?.setBagData(bagItems, crystalList)

            detailView?.setBaseCharacter(character)
            bindInventory(true)

        }
        // The selection dialog is hidden on both paths once the data is applied.
        countListener?.dialog?.hide()
    }

    override fun onTransfer(item: InventoryItem?, target: InventoryItem?, type: Int, decreaseItem: Boolean, value: Long) {
        // A move with no source or target is dropped without any message.
        if (item == null || target == null)
            return
        val data = GameDataCache.instance
        // Without the chocobo bag flag no move happens; the user only sees the role message.
        if (chocoboBagOwned) {
            // Moves flagged decreaseItem first ask for confirmation, showing the value formatted
            // as "MessageSub".
            if (decreaseItem) {
                val msg = data.getMessage("Item_GilMove_Confirm_GilOver")
                val map: MutableMap<String, List<String>> =
                        LinkedHashMap()
                map["MessageSub"] = StringUtils.asList(
                        arrayOf(
                                NumberUtil.formatLong(
                                        value
                                )
                        )
                )
                val dialog = MessageDialog(this, msg, map)
                dialog.onCancelListener = MultiActionClickListener2(this, item, target, type, 0)
                dialog.show()
            } else {
                // Other moves go straight to the controller, and nothing moves while it is null.
                adapter?.moveItem(type, item, target)
            }
        } else {
            val msg = data.getMessage("Item_Move_Role_Invalid")
            MessageDialog(this, msg, null).show()
        }
    }

    fun openRecycleBox() {
        val intent = Intent(this, RecycleBoxActivity::class.java)

        // The own entry is found by contentId; if it is absent, the intent carries a null
        // "INVENTORY" extra.
        var me: InventoryItem? = null
        for (i in entries) {
            if (myCharacter.contentId == i.characterId) {
                me = i
                break
            }
        }
        intent.putExtra("INVENTORY", me)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Unlike dismissItemList, this also clears the adapters but leaves the merge candidates and
     * announce layout alone.
     */
    override fun onContentReady() {
        selectedItems.clear()
        if (selectedTab == 0) {
            adapter2?.updateItemColors()
            adapter2?.clearAdapters()
            adapter2?.notifyAdapters(true)
        } else if (selectedTab == 1) {
            equipmentView?.refreshExpandableGrids()
        }
        this.restoreHeader()
    }

    fun loadItemsForCategory(characterId: String, categoryName: String) {
        val controller = adapter
        // With no controller the category loads as an empty list.
        val items = if (controller == null) ArrayList() else controller.getItemsFor(characterId, categoryName)
        // The own character's lists go to itemsByCategory; other characters get a per-character
        // map, created on first use.
        if ((myCharacter.contentId != characterId)) {
            var row = characterItemLists[characterId]
            if (row == null) {
                row = LinkedHashMap()
            }
            row[categoryName] = items
            characterItemLists[characterId] = row
            updateItemQuantity(row.size, characterId, categoryName)
        } else {
            itemsByCategory[categoryName] = items
            val count = itemsByCategory[categoryName]?.size ?: 0
            updateItemQuantity(count, characterId, categoryName)
        }
    }

}

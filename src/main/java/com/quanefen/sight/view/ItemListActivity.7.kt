package com.quanefen.sight.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.database.TaggedCallback
import app.image.AnimationUtils2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.market.RetainerItemController
import app.model.InventoryModels
import app.model.ItemLongClickHandler
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import app.ui2.ItemPopupMenu
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import util.StringUtils
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {

    var destinationInventory: InventoryModels.InventoryItem? = null

    var adapter: RetainerItemController? = null
    var adapter2: ItemListFragment? = null
    var countListener: InventorySelectionDialog? = null

    var selectedInventory: InventoryModels.InventoryItem? = null

    var hasPendingLoad = false
    var appIcon: QUANEFENAppIcon? = null
    var commandButton: CommandButton? = null
    var countText: TextView? = null


    var announceLayout: FrameLayout? = null
    lateinit var myCharacter: ItemLongClickHandler.UserInfo
    /**
     * Keyed by character id. An entry means that character's items are already loaded.
     */
    val characterItemLists: LinkedHashMap<String, Map<String, List<InventoryModels.ItemEntry>>> = LinkedHashMap()

    companion object  {
        @JvmField
        val DEFAULT_MODE = 0
    }

    fun selectCharacter(item: InventoryModels.InventoryItem) {
        selectedInventory = item
        countListener?.adapter?.let { ad1 ->
            ad1.currentInventory = item
            ad1.updateList(ad1.inventories)
        }
        countListener?.adapter?.let { ad2 ->
            ad2.enabled = false
            ad2.updateList(ad2.inventories)
        }
        pager?.c(0, false)
        val type = item.storageType
        // A bag enables tabs 1 and 2 and clears the locks, while both chocobo bag types disable
        // and lock those tabs. Any other type keeps the current tab state.
        when (type) {
            "bag" -> {
                updateTabState(1, true)
                updateTabState(2, true)
                lockedTabs.clear()
            }
            "chocoboBagFree", "chocoboBagPaid" -> {
                updateTabState(1, false)
                updateTabState(2, false)
                lockedTabs = StringUtils.toMutableSet(arrayOf(1, 2))
            }
        }
        // selectedInventory is already set above, so without a fragment only the owner and bag
        // type are left unset.
        val fragment = adapter2 ?: return
        fragment.ownerId = item.characterId
        fragment.bagType = item.storageType
    }

    // 显示道具菜单
    override fun onItemMenuRequested2(menu: ItemPopupMenu, item: InventoryModels.ItemEntry) {
        menu.purchaseItem.setVisible(true)
        menu.listener = TaggedCallback(3,this, item)
        menu.show()
    }

    fun restoreHeader() {
        setNavButtonsVisible(false)
        appIcon?.visibility = View.VISIBLE
        countText?.text = ResourceKeys.COUNT_LABEL
        // The selected count is reset to zero along with the label.
        countListener?.setSelectCount(0)

        commandButton?.setCommandText(R.string.i001_button_move)

        AnimationUtils2.playAnimation(this, itemDetails, R.anim.header_to_top, null)
        setTitleRes(R.string.i001_title)

        AnimationUtils2.playAnimation(this, contentView2, R.anim.footer_to_bottom, null)
    }

    // 显示装备中提示
    fun showEquippedItems() {
        hideNotices()
        panelView.setVisibility(View.VISIBLE)
        showAnnounceByKey("Item_Common_Equipped", null)
        AnimationUtils2.updateLayout(this, announceLayout, 0)
    }

    override fun onItemInfoClick(item: InventoryModels.InventoryItem) {
        // 雇员重命名
        if (item.needsRename) {
            val dialog = GameDataCache.instance.findDialogByName("Retainer_Ng_Rename")
            MessageDialog(this, dialog, null).show()
            return
        }
        val type = item.storageType ?: return
        // 加载其他角色的道具列表
        if (type == "bag" && item.characterId != myCharacter.characterId && characterItemLists[item.characterId] == null) {
            // The destination is set only inside the callback, after the list arrives; if adapter
            // is null the click changes nothing.
            adapter?.fetchSalesSummary(item.characterId) { items ->
                val mode = DEFAULT_MODE
                destinationInventory = item
                countListener?.adapter?.let{
                    it.targetInventory = item
                    it.updateList(it.inventories)
                }
                onItemsLoaded(item.characterId, items)
            }?: return
        } else {
            // Only the bag and the two chocobo bag types can become a destination; any other
            // storage type is ignored.
            if (type != "bag" && type != "chocoboBagFree" && type != "chocoboBagPaid") return
            destinationInventory = item
            countListener?.adapter?.let{
                it.targetInventory = item
                it.updateList(it.inventories)
            }
            bindDestination(true)
        }
    }

}

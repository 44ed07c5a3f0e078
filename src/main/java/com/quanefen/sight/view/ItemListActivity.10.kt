package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import callback.ActivityCallback
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import image.resolveSlot
import app.listeners.ItemListTabView
import app.model.CharacterProfile.CharacterSummary
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment

class ItemListActivity : ItemListTabView(),
    ActivityCallback,
    ItemListFragment.Callback,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener
{
    // 角色信息数据
    lateinit var myCharacter: CharacterSummary

    // 物品相关数据
    var itemsByCategory: LinkedHashMap<String, List<InventoryItem>> = LinkedHashMap()
    val selectedItems = java.util.ArrayList<ItemEntry>() // 物品选择数据
    val mergeCandidates = java.util.ArrayList<ItemEntry>() // 合并候选物品
    var bagCapacity = 0 // 背囊容量信息
    var chocoboBagOwned = false
    var selectedSlot: InventoryItem? = null // 选择的容器
    var chocoboBagItem: InventoryItem? = null // 陆行鸟背囊容器信息
    var isMerging: Boolean = false

    var mergeButton: CommandButton? = null
    var moveButton: CommandButton? = null
    var commandButton: CommandButton? = null

    // Recomputes the three command buttons from the current selection. With no selected container,
    // all three are disabled and their icons and texts are left as they were.
    fun updateCommandButtons() {
        val container = selectedSlot ?: run {
            mergeButton?.updateEnabledState(false)
            moveButton?.updateEnabledState(false)
            commandButton?.applyEnabledAppearance(false)
            return
        }
        // 仅在需要时读取 myCharacter
        val isSameOwner by lazy { container.ownerContentId == myCharacter.contentId }
        // 未持有陆行鸟背囊且不是自己的背囊时锁定
        val containerLock = (!chocoboBagOwned && !(isSameOwner && container.storage == "bag"))
        // 存在不可替换物品(装备)
        val equipmentLock = hasEquipmentItems()
        // isMerging 时非同一归属不允许操作
        val isDiffSearch = !(isMerging && !isSameOwner)
        // 按钮1 是否可点击
        val isAllowMerge = (!containerLock && !equipmentLock && isDiffSearch)

        // (按钮1)
        if (selectedItems.size == 1) {
            val firstItem = selectedItems[0]
            // A zero price or location type 1 turns button 1 into dispose instead of sell. If such
            // an item also cannot be discarded, button 1 is disabled outright.
            if (firstItem.item.price == 0 || firstItem.location.type == 1) {
                if (firstItem.item.canDiscard) {
                    // 丢弃图标和文字
                    mergeButton?.setCommandIcon(R.string.ICON_item_command_to_dispose)
                    mergeButton?.setCommandText(R.string.i001_button_dispose)
                    mergeButton?.setBackgroundTint(ResourceUtil.getAttrResourceId(this, "ItemCommandDisposeBgBaseColor"))
                    mergeButton?.updateEnabledState(true)
                    mergeButton?.applyEnabledAppearance(isAllowMerge)
                } else {
                    mergeButton?.updateEnabledState(false)
                }
            } else {
                // 出售图标和文字
                mergeButton?.setCommandIcon(R.string.ICON_item_command_to_sell)
                mergeButton?.setCommandText(R.string.i001_button_sell)
                mergeButton?.setBackgroundTint(ResourceUtil.getAttrResourceId(this, "ItemCommandSellBgBaseColor"))
                mergeButton?.updateEnabledState(true)
                mergeButton?.applyEnabledAppearance(isAllowMerge)
            }
            // (按钮文字3) 选择单项目时的移动按钮文字
            commandButton?.setCommandText(R.string.i001_button_move)
        } else {
            // Zero or several selected items both disable button 1.
            mergeButton?.updateEnabledState(false)
            // (按钮文字3) 选择多个项目的移动按钮文字
            commandButton?.setCommandText(R.string.i001_button_move_multi)
        }

        // (按钮2)
        moveButton?.setActionIconDisplay(true)
        // Any moveTarget other than 0 or 1 leaves button 2's icon, text and state unchanged.
        when (moveTarget) {
            0 -> {
                // Exactly two merge candidates switch button 2 to merge, and its action icon is
                // hidden.
                if (mergeCandidates.size == 2) {
                    // 合并图标和文字
                    moveButton?.setCommandIcon(R.string.ICON_item_command_merge)
                    moveButton?.setCommandText(R.string.i001_button_merge)
                    moveButton?.updateEnabledState(true)
                    moveButton?.applyEnabledAppearance(isEntryEligible())
                    moveButton?.setActionIconDisplay(false)
                } else {
                    // 移动到兵装库图标和文字
                    moveButton?.setCommandIcon(R.string.ICON_item_command_to_ac)
                    moveButton?.setCommandText(R.string.i001_button_move_to_armory)
                    // The armory move needs a single item with an armory slot. The equipment lock
                    // is not checked here. Example: 3 matching items against a resolveSlot result
                    // of 5 leaves it enabled.
                    if (selectedItems.size == 1 && selectedItems[0].item.armorySlot != null) {

                        moveButton?.applyEnabledAppearance((countArmoryMatches(selectedItems[0]) < resolveSlot(selectedItems[0])) && isDiffSearch && (chocoboBagOwned || !containerLock
                        ))
                        moveButton?.updateEnabledState(true)
                    } else {
                        moveButton?.updateEnabledState(false)
                    }
                }
            }
            // 如果是移动到背囊
            1 -> {
                // Fits only if the selection plus current bag items stays within bagCapacity; a
                // missing "bag" entry counts as 0. Example: 5 selected + 30 in bag = 35, which
                // passes with a capacity of 35.
                moveButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
                moveButton?.setCommandText(R.string.i001_button_move_to_bag)
                // 背负 = 物品数量+选择数量
                moveButton?.applyEnabledAppearance((selectedItems.size + (itemsByCategory["bag"]?.size ?: 0)) <= bagCapacity && !equipmentLock)
                moveButton?.updateEnabledState(true)
            }
        }

        // (按钮3)
        val chocoboBag = chocoboBagItem
        if (chocoboBag == null) {
            // 未持有陆行鸟容量扩展
            commandButton?.applyEnabledAppearance(false)
        } else {
            // Reads myCharacter directly, so it must be initialized whenever isMerging is true and
            // a chocobo bag exists.
            if (isMerging && ((chocoboBag.ownerContentId == myCharacter.contentId) != isSameOwner)) {
                // 如果是多选状态且归属不同
                commandButton?.applyEnabledAppearance(false)
            } else {
                // Example: count 60 + 10 selected = 70, which passes with maxCount 70.
                commandButton?.applyEnabledAppearance(chocoboBagOwned && ((selectedItems.size + chocoboBag.count <= chocoboBag.maxCount) && !equipmentLock))
            }
        }
    }

}

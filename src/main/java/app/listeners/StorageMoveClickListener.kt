/*
 * Handles the item list screen's action buttons, reading selection, slot, tab and storage state
 * from the activity and using the shared GameDataCache only to look up dialog definitions by name.
 * Mode 0 resets the page to 1 and switches the count listener to mode 1. Mode 1 deletes or sells
 * the first selected item through the adapter. Other modes move the selection from the armory
 * chest to the bag on tab 1, or on tab 0 either send one equippable item to the armory chest or
 * merge exactly two candidates. In the non-zero modes, the click ends early when equipment items
 * are shown, the selection is empty or no slot is selected, and failed storage-role checks show a
 * dialog instead of acting.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import app.image.AnimationUtils2
import app.image.resolveSlot
import app.ui2.MessageDialog
import com.quanefen.sight.view.ItemListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * アイテム一覧画面のボタン用クリックリスナー。
 *
 * [mode]:
 *   0 = 表示モードを 1 に切り替え
 *   1 = 選択中の先頭アイテムを処理
 *   それ以外 = 選択アイテムの移動・まとめ
 */
class StorageMoveClickListener(
    private val activity: ItemListActivity,
    private val mode:     Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val cache = GameDataCache.instance
        when (mode) {
            // ── 表示モードを 1 に切り替え ─────────────────────────────────────
            0 -> {
                ItemListActivity.RESULT_ITEM_LIST
                activity.currentPage = 1
                activity.countListener?.applyMode(1)
            }

            // ── 選択中の先頭アイテムを処理 ───────────────────────────────────
            1 -> {
                ItemListActivity.RESULT_ITEM_LIST
                // When the activity reports equipment items, it shows them and nothing is deleted
                // or sold.
                if (activity.hasEquipmentItems()) {
                    activity.showEquippedItems()
                    return
                }

                val selected = activity.selectedItems
                // An empty selection or a missing slot ends the click with no feedback.
                if (selected.isEmpty()) return
                val slot = activity.selectedSlot ?: return

                // Only a slot whose characterId equals the player's contentId counts as
                // "character"; any other owner counts as "retainer".
                val actionType = if (slot.characterId == activity.myCharacter.contentId)
                    "character" else "retainer"
                // When the armory tab (1) is shown, the storage is treated as the armory chest,
                // whatever storageType the slot reports.
                val storageType = if (activity.selectedTab == 1) "armoryChest" else slot.storageType

                // Without the chocobo bag, only the player's own bag or armory chest passes. For
                // example, a retainer slot gets the Item_Move_Role_Invalid dialog.
                if (!activity.chocoboBagOwned &&
                    !(actionType == "character" && (storageType == "bag" || storageType == "armoryChest"))) {
                    MessageDialog(activity,
                        cache.findDialogByName("Item_Move_Role_Invalid"), null).show()
                    return
                }

                // Only the first selected item is acted on, even when several are selected.
                val first   = selected[0]
                val category = first.itemDetails.sellPrice
                val slotKind = first.item.masterpiece
                // The action is 1 (sell) only when the sell price is non-zero and the item is not a
                // collectable. For example, price 3 on a plain item gives 1, and price 0 gives 0.
                val action  = if (category != 0 && slotKind != 1) 1 else 0

                // slot.characterId!! throws if the slot has no character id.
                activity.adapter?.deleteOrSellItem(actionType, slot.characterId!!, storageType, first, action, slot)
            }

            // ── 選択アイテムの移動・まとめ ───────────────────────────────────
            else -> {
                ItemListActivity.RESULT_ITEM_LIST
                if (activity.hasEquipmentItems()) {
                    activity.showEquippedItems()
                    return
                }

                val selected = activity.selectedItems
                if (selected.isEmpty()) return
                val slot = activity.selectedSlot ?: return

                // Tabs other than 0 and 1 fall through with no action.
                when (activity.selectedTab) {
                    // ── アーマリーチェストへの移動、または2件のまとめ ──────────
                    0 -> {
                        val first = selected[0]
                        // The armory send is tried only for a single item with equipInfo whose
                        // armory match count is below resolveSlot's limit. For example, a count of
                        // 3 with a limit of 5 proceeds, while a count of 5 falls through to the
                        // merge path.
                        if (selected.size == 1 && first.itemDetails.equipInfo != null) {
                            val totalCount   = activity.countArmoryMatches(first)
                            val maxQuantity  = resolveSlot(first)
                            if (totalCount < maxQuantity) {
                                val armoryGroup = activity.itemsByCategory["armoryChest"]
                                // If no armory chest group is loaded, the activity gets result -1
                                // and is marked as requesting instead of sending.
                                if (armoryGroup == null) {
                                    activity.handleResultOnUi(-1, true)
                                    activity.isRequesting = true
                                    return
                                }
                                // This check is narrower than in mode 1: without the chocobo bag,
                                // only the player's own bag may send to the armory chest.
                                if (!activity.chocoboBagOwned &&
                                    !(slot.characterId == activity.myCharacter.contentId && slot.storageType == "bag")) {
                                    MessageDialog(activity,
                                        cache.findDialogByName("Item_Move_Role_Invalid"), null).show()
                                    return
                                }
                                activity.sendItemsToArmoryChest()
                                return
                            }
                        }

                        val matches = activity.mergeCandidates
                        // A merge needs exactly two candidates; otherwise the storage-max
                        // announcement naming the armory is shown and animated.
                        if (matches.size != 2) {
                            activity.hideNotices()
                            activity.announceView.visibility = View.VISIBLE
                            activity.showAnnounceByKey("Item_Common_Storage_Max",
                                listOf(activity.getString(R.string.storage_name_armory)))
                            AnimationUtils2.startAnimation(activity, activity.announceLayout, 0)
                            return
                        }
                        if (!activity.isEntryEligible()) {
                            MessageDialog(activity,
                                cache.findDialogByName("Item_Common_Role_Invalid"), null).show()
                            return
                        }
                        // The pending-changes flag is set even when the adapter is null and no
                        // merge is requested.
                        activity.hasPendingChanges = true
                        val actionType = if (slot.characterId == activity.myCharacter.contentId)
                            "character" else "retainer"
                        activity.adapter?.mergeItems(
                            actionType, slot.storageType, slot.characterId!!,
                            matches[0], matches[1],
                        )
                    }

                    // ── アーマリーチェスト → かばん ──────────────────────────
                    1 -> {
                        // A missing bag group counts as 0 items. For example, with capacity 140,
                        // 138 items plus 3 selected shows the bag storage-max announcement, while
                        // 137 plus 3 fits.
                        val currentCount = activity.itemsByCategory["bag"]?.size ?: 0
                        if (currentCount + selected.size > activity.bagCapacity) {
                            activity.hideNotices()
                            activity.announceView.visibility = View.VISIBLE
                            activity.showAnnounceByKey("Item_Common_Storage_Max",
                                listOf(activity.getString(R.string.storage_name_bag)))
                            AnimationUtils2.startAnimation(activity, activity.announceLayout, 0)
                            return
                        }
                        // Every selected item goes from the player's own armory chest to the
                        // player's own bag, whatever owner the selected slot has.
                        val itemIds = ArrayList<String>().apply { selected.forEach { add(it.item.itemId) } }
                        activity.adapter?.moveItems(
                            "character",
                            activity.myCharacter.contentId,
                            "armoryChest",
                            "character",
                            activity.myCharacter.contentId,
                            "bag",
                            itemIds,
                        )
                    }
                }
            }
        }
    }
}

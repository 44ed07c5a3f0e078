/*
 * Handles the item list screen's button clicks, with the type value choosing the action. Type 0
 * opens the recycle box, and type 1 loads the service plan link into the activity's web helper
 * under "guide". Any other type either shows equipped items or moves the selected items into the
 * chocobo bag. A move passes through checks for ownership, target, capacity, slot and adapter
 * before the adapter's moveItems call.
 */
package app.listeners

import activity.tracker.GameDataCache
import android.view.View
import app.image.AnimationUtils2
import app.media.LinkHelper
import app.util.StringUtils
import app.ui2.MessageDialog
import com.quanefen.sight.view.ItemListActivity

class ItemListClickListener2
    (
        private val activity: ItemListActivity,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.openRecycleBox()
            }
            1 -> {
                activity.webHelper.load(LinkHelper.INSTANCE.getServicePlanUrl(activity), "guide")
            }
            else -> {
                // When equipment items are present, this branch only shows them and never moves
                // anything.
                if (activity.hasEquipmentItems()) {
                    activity.showEquippedItems()

                } else {
                    val items = activity.selectedItems
                    // An empty selection ends the click silently.
                    if (items.isEmpty()) return

                    if (activity.chocoboBagOwned) {
                        val e = activity.chocoboBagItem
                        if (e != null) {
                            // A null count or capacity counts as 0, so a null capacity rejects any
                            // selection. For example, 3 selected plus 8 stored is 11, which
                            // exceeds a capacity of 10.
                            val num = items.size + (e.count ?: 0)
                            if (num > (e.capacity ?: 0)) {
                                // Other notices are hidden first, so only the storage-full
                                // announcement with the target's storage label is visible while
                                // the background animates to the error colour.
                                activity.hideNotices()
                                activity.announceView.setVisibility(View.VISIBLE)
                                activity.showAnnounceByKey("Item_Common_Storage_Max", StringUtils.toArgList(activity.getStorageLabel(e.characterId, e.storageType)))
                                AnimationUtils2.showView(activity, activity.announceLayout, 0)
                                AnimationUtils2.animateBackground(activity.container, activity, "ItemStatusBgEnableColor", "ItemStatusBgErrorColor", false)
                                return
                            }
                            val selectedSlot = activity.selectedSlot
                            if (selectedSlot == null) return

                            val itemPlayerId = selectedSlot.characterId
                            // The source is "character" when the slot belongs to my character,
                            // otherwise "retainer"; the target is classified the same way just
                            // below.
                            val str = if (itemPlayerId == activity.myCharacter.contentId) "character" else "retainer"
                            // On the armory tab (1) the source is always "armoryChest", whatever the slot's
                            // storage type.
                            val fromStorageType = if (activity.selectedTab != 1) selectedSlot.storageType else "armoryChest"
                            val str2 = if (e.characterId == activity.myCharacter.contentId) "character" else "retainer"

                            val li = ArrayList(items.map { it.item.itemId })

                            val listAdapter = activity.adapter
                            if (listAdapter == null) return

                            // The !! operators throw if the slot's or the bag item's characterId
                            // is null.
                            listAdapter.moveItems(str, itemPlayerId!!, fromStorageType, str2, e.characterId!!, e.storageType, li)
                        } else {
                            // The bag is owned but has no item entry to act as a target.
                            val dialog = MessageDialog(activity, GameDataCache.instance.findDialogByName("Item_Move_Target_Empty"), null)
                            dialog!!.show()
                        }
                    } else {
                        val dialog2 = MessageDialog(activity, GameDataCache.instance.findDialogByName("Item_Move_Role_Invalid"), null)
                        dialog2!!.show()
                    }
                }
            }
        }
    }
}

/*
 * Runs one of several UI actions on a target object, chosen by the integer kind given at
 * construction, so a single Runnable class serves many small jobs. Kind 11 refreshes an item list
 * screen in two phases. If a reload is pending, the first phase re-reads every storage entry
 * through the adapter and rebinds the bag views. If changes are pending, the second phase reloads
 * the moved item's storage and refreshes the views, counts and currency. Each phase clears its own
 * flag, but the second returns early without clearing hasPendingChanges when no entry is selected.
 * The other kinds dismiss a dialog, slide in a reaction form, hide a loading icon or remove a
 * Firestore listener.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ItemListActivity
import com.google.firebase.firestore.ListenerRegistration
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.adapter.EquipCategoryAdapter
import app.ui2.MessageDialog
import app.ui.ChatRoomListFragment

/**
 * Runnable that picks its action from kind. Each kind casts target to one fixed type, so a target
 * of the wrong type fails with ClassCastException when run. Kind 1, Compose's accessibility pass,
 * is left out with the decompiled Compose code, and so are the library kinds (fragment, lifecycle,
 * emoji2, WorkManager, material, crashlytics, Firestore, perf and coroutine internals); a kind not
 * listed does nothing.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            9 -> (target as MessageDialog).dismiss()
            10 -> {
                val activity = target as FirestoreChatRoomActivity
                // Both views are made visible before the animation starts, since an animation on a
                // hidden view is not drawn.
                activity.reactionOrverlay.visibility = View.VISIBLE
                activity.reactionFormLayout.visibility = View.VISIBLE
                val slidBaseIn: Animation =
                    AnimationUtils.loadAnimation(activity.baseContext, R.anim.slide_from_bottom)

                activity.reactionFormLayout.startAnimation(slidBaseIn)
            }
            11 -> {
                val activity = target as ItemListActivity
                // Only the storage branch below changes this default. A "chocoboBagFree" item
                // gives "chocoboBagFree", a "chocoboBagPaid" item keeps this value, and a "bag" or
                // "crystal" item gives "bag".
                var selectedBagType = "chocoboBagPaid"
                if (activity.hasPendingLoad) {
                    // Reload every storage from the local store
                    for (storage in activity.entries) {
                        // With no adapter an empty list is stored, so the storage shows as empty
                        // rather than keeping its old items.
                        val controller = activity.adapter
                        val items = if (controller != null) {
                            // A null characterId is passed as an empty string.
                            controller.getItemsFor(storage.characterId ?: "", storage.storageType)
                        } else {
                            ArrayList()
                        }
                        // The own character's storages go into itemsByCategory, and every other
                        // character's storages go into its own map in characterItemLists.
                        if (activity.myCharacter.contentId == storage.characterId) {
                            activity.itemsByCategory[storage.storageType] = items
                        } else {
                            // A character with no map yet is skipped, so this loop never creates a
                            // map for an unknown character.
                            val characterItems = activity.characterItemLists[storage.characterId] ?: continue
                            characterItems[storage.storageType] = items
                            activity.characterItemLists[storage.characterId!!] = characterItems
                        }
                    }
                    // The !! requires selectedSlot to be set whenever a reload is pending.
                    val current = activity.selectedSlot!!
                    // selectedSlot is looked up again so it points at the refreshed entry, while
                    // current keeps the old entry for the rebinding below.
                    activity.selectedSlot = activity.findItemEntry(current.characterId, current.storageType)
                    // Only bag and chocobo bag storages rebind the fragment in this step; other
                    // storage types skip it.
                    when (current.storageType) {
                        "bag" -> {
                            // The bag view always gets the bag and crystal lists as a pair, from
                            // either the own lists or the other character's map.
                            if (current.characterId == activity.myCharacter.contentId) {
                                val fragment = activity.adapter2
                                if (fragment != null) {
                                    fragment.setBagData(
                                        activity.itemsByCategory["bag"] ?: ArrayList(),
                                        activity.itemsByCategory["crystal"] ?: ArrayList()
                                    )
                                }
                            } else {
                                // For another character with no map, the bag view is left as it
                                // was.
                                val characterItems = activity.characterItemLists[current.characterId]
                                if (characterItems != null) {
                                    val fragment = activity.adapter2
                                    if (fragment != null) {
                                        fragment.setBagData(
                                            characterItems["bag"] ?: ArrayList(),
                                            characterItems["crystal"] ?: ArrayList()
                                        )
                                    }
                                }
                            }
                        }
                        "chocoboBagFree", "chocoboBagPaid" -> {
                            // A chocobo bag replaces only the bag items and leaves the crystal
                            // list untouched; a missing list skips the call.
                            val items = activity.itemsByCategory[current.storageType]
                            if (items != null) {
                                activity.adapter2?.setBagItemsOnly(items)
                            }
                        }
                    }
                    activity.selectCharacter(current)
                    activity.adapter2?.notifyAdapters(true)
                    activity.restoreHeader()
                    // The flag is cleared only after all rebinding, so a failure above leaves the
                    // reload pending.
                    activity.hasPendingLoad = false
                }
                // The second phase runs only when a move or change is pending.
                if (!activity.hasPendingChanges) {
                    return
                }
                // With no selected entry, this returns before hasPendingChanges is cleared, so the
                // flag stays set.
                val movedItem = activity.selectedEntry ?: return
                val displayedItems = activity.mergeCandidates
                val currentPage = activity.currentPage
                val itemData = movedItem.item
                // When the entry has no item, storageType is null and takes the else branch below,
                // and characterId becomes an empty string.
                val storageType = itemData?.storageType
                val characterId = itemData?.characterId ?: ""
                val current = activity.selectedSlot
                if (current != null) {
                    // Only the own character gets an inline refresh; any other character is
                    // rebound through bindInventory(false).
                    if (current.characterId == activity.myCharacter.contentId) {
                        activity.setLoadingOverlayVisible(false)
                        when (storageType) {
                            "bag", "chocoboBagFree", "chocoboBagPaid", "crystal" -> {
                                // The merge candidates, the adapters and the selection are emptied
                                // before the reload, and the emptied list is then passed to
                                // syncItems.
                                displayedItems.clear()
                                activity.adapter2?.clearAdapters()
                                activity.selectedItems.clear()
                                activity.adapter2?.notifyAdapters(false)
                                // Both chocobo bag types and "bag" reload the "bag" storage, and
                                // only "crystal" reloads its own, so "chocoboBagFree" gives
                                // targetType "bag".
                                val targetType = if (storageType == "crystal") "crystal" else "bag"
                                val controller = activity.adapter
                                val reloaded = if (controller != null) {
                                    controller.getItemsFor(characterId, targetType)
                                } else {
                                    ArrayList()
                                }
                                activity.itemsByCategory[targetType] = reloaded
                                if ("chocoboBagFree" == storageType) {
                                    selectedBagType = "chocoboBagFree"
                                } else if ("chocoboBagPaid" != storageType) {
                                    selectedBagType = "bag"
                                }
                                // The chosen bag list, an empty second list and the crystal list
                                // are passed in that order.
                                activity.adapter2?.setBagItems(
                                    activity.itemsByCategory[selectedBagType] ?: ArrayList(),
                                    ArrayList(),
                                    activity.itemsByCategory["crystal"] ?: ArrayList()
                                )
                                val fragment = activity.adapter2
                                if (fragment != null && storageType == "crystal") {
                                    fragment.clearSelection()
                                }
                                // The page index read before the views were reset is restored
                                // here.
                                activity.pager?.setCurrentItem(currentPage)
                                // The list is looked up by the item's own storageType, not by
                                // targetType.
                                activity.syncItems(
                                    displayedItems, storageType,
                                    activity.itemsByCategory[storageType] ?: ArrayList()
                                )
                                // The quantity is the size of the list just reloaded under
                                // targetType.
                                activity.updateItemQuantity(reloaded.size, characterId, targetType)
                            }
                            "armoryChest", "equipment" -> {
                                // For equipment moves, only the bag is reloaded from the adapter,
                                // while the equipment and armoryChest lists are read from
                                // itemsByCategory as they stand.
                                displayedItems.clear()
                                activity.selectedItems.clear()
                                val controller = activity.adapter
                                activity.itemsByCategory["bag"] = if (controller != null) {
                                    controller.getItemsFor(activity.myCharacter.contentId, "bag")
                                } else {
                                    ArrayList()
                                }
                                activity.adapter2?.setBagItems(
                                    activity.itemsByCategory["bag"] ?: ArrayList(),
                                    ArrayList(),
                                    activity.itemsByCategory["crystal"] ?: ArrayList()
                                )
                                activity.updateItemQuantity(activity.itemsByCategory["bag"]?.size ?: 0, characterId, "bag")
                                val equipment = ItemListActivity.concatLists(
                                    activity.itemsByCategory["equipment"],
                                    activity.itemsByCategory["armoryChest"]
                                )
                                val armory = activity.equipmentView
                                if (armory != null) {
                                    // Only items with config go into the armory list, which is
                                    // then shown.
                                    armory.setItems(equipment)
                                }
                                activity.syncItems(displayedItems, "armoryChest", equipment)
                                // equipmentView is read again after syncItems, and the rows are
                                // refreshed only when it is present.
                                val armoryAfterUpdate = activity.equipmentView
                                if (armoryAfterUpdate != null) {
                                    for (item in displayedItems) {
                                        val adapter = armoryAfterUpdate.itemAdapter
                                        // Position of the category row that holds the item, or -1
                                        var position = -1
                                        if (adapter != null) {
                                            val rows = adapter.items
                                            val size = rows.size
                                            // The labeled break stops at the first category row
                                            // that holds the item, so each displayed item causes
                                            // at most one row refresh.
                                            search@ for (i in 0 until size) {
                                                // Rows that are not category groups are skipped, and
                                                // i stays the row index in the adapter's list.
                                                val row = rows[i] as? EquipCategoryAdapter.CategoryGroup ?: continue
                                                for (rowItem in row.items) {
                                                    // Items are matched by itemId, so an item found in
                                                    // several groups refreshes only the first of them.
                                                    if (item.item.itemId == rowItem.item.itemId) {
                                                        position = i
                                                        break@search
                                                    }
                                                }
                                            }
                                        }
                                        if (position != -1) {
                                            armoryAfterUpdate.itemAdapter?.notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // For any other storage type, including a null one, the own
                                // character's bag is reloaded.
                                activity.loadItemsForCategory(activity.myCharacter.contentId, "bag")
                                if ("bag" == current.storageType || "bag" == current.storageType) {
                                    val fragment = activity.adapter2
                                    var bagTabShown = false
                                    if (fragment != null) {
                                        // The bag tab counts as shown when either item grid is
                                        // visible, but a visible crystal grid overrides this. For
                                        // example, itemGrid1 visible together with crystalGrid
                                        // visible gives false.
                                        bagTabShown = fragment.itemGrid1?.visibility == View.VISIBLE
                                        if (fragment.itemGrid2?.visibility == View.VISIBLE) {
                                            bagTabShown = true
                                        }
                                        if (fragment.crystalGrid?.visibility == View.VISIBLE) {
                                            bagTabShown = false
                                        }
                                    }
                                    activity.adapter2?.setBagItems(
                                        activity.itemsByCategory["bag"] ?: ArrayList(),
                                        ArrayList(),
                                        activity.itemsByCategory["crystal"] ?: ArrayList()
                                    )
                                    val crystalFragment = activity.adapter2
                                    // The condition holds exactly when bagTabShown is false, so
                                    // the selection is cleared when the crystal grid is visible or
                                    // when neither item grid is.
                                    if (crystalFragment != null &&
                                        (if (bagTabShown) "bag" else "crystal") == "crystal"
                                    ) {
                                        crystalFragment.clearSelection()
                                    }
                                }
                            }
                        }
                        // Currency is reloaded after every storage branch for the own character,
                        // using the empty characterId when the entry had no item.
                        val controller = activity.adapter
                        activity.onCurrencyLoaded(
                            characterId,
                            if (controller != null) controller.getItemsFor(characterId, "currency") else ArrayList()
                        )
                        val countView = activity.countContainer?.findViewById<TextView>(R.id.txt_count)
                        if (countView != null) {
                            val count = current.count
                            // A null count shows blank text; otherwise the count and capacity
                            // appear as "count/capacity", so 12 and 140 show "12/140".
                            countView.text = if (count == null) "" else "$count/${current.capacity}"
                        }
                    } else {
                        activity.bindInventory(false)
                    }
                    // Both the own character path and the other character path look up
                    // selectedSlot again after the refresh.
                    activity.selectedSlot = activity.findItemEntry(current.characterId, current.storageType)
                } else {
                    activity.bindInventory(false)
                }
                // The chocobo bag entry is also looked up again, so it points at the refreshed
                // data.
                val secondary = activity.chocoboBagItem
                if (secondary != null) {
                    activity.chocoboBagItem = activity.findItemEntry(secondary.characterId, secondary.storageType)
                }
                activity.restoreHeader()
                activity.adapter2?.notifyAdapters(true)
                activity.refreshTabs()
                // The flag and the selected entry are cleared last, so the next run skips this
                // phase until a new change is recorded.
                activity.hasPendingChanges = false
                activity.selectedEntry = null
            }
            // The element of the target is expected to hold a String, the name of the message.
            12 -> ToastUtil.showFormattedToast((target as kotlin.jvm.internal.Ref.ObjectRef<*>).element as String, 0, null)
            // The value returned by apply is not used; only the change to the loading icon
            // matters.
            13 -> (target as ChatRoomListFragment).apply {
                this.loadingIcon?.visibility = View.GONE
            }
            // Removing the registration stops this Firestore listener from receiving further
            // updates.
            18 -> (target as ListenerRegistration).remove()
        }
    }
}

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
                // The overlay and panel are made visible first, so the slide animation is drawn.
                activity.reactionOrverlay.visibility = View.VISIBLE
                activity.reactionFormLayout.visibility = View.VISIBLE
                val slidBaseIn: Animation =
                    AnimationUtils.loadAnimation(activity.baseContext, R.anim.slide_from_bottom)

                activity.reactionFormLayout.startAnimation(slidBaseIn)
            }
            11 -> {
                val activity = target as ItemListActivity
                var selectedBagType = "chocoboBagPaid"
                // Stored items are reloaded before the move is handled, so the move code works on
                // the fresh maps.
                if (activity.storageReloadPending) {
                    // Reload every changed storage from the local store
                    for (storage in activity.reloadStorages) {
                        val controller = activity.itemController
                        val items = if (controller != null) {
                            controller.getItems(storage.characterId, storage.storageType)
                        } else {
                            ArrayList()
                        }
                        if (activity.myCharacter.cid == storage.characterId) {
                            activity.myItems[storage.storageType] = items
                        } else {
                            // A character with no existing item map is skipped; no map is created
                            // for it here.
                            val characterItems = activity.otherCharacterItems[storage.characterId] ?: continue
                            characterItems[storage.storageType] = items
                            activity.otherCharacterItems[storage.characterId] = characterItems
                        }
                    }
                    // The !! requires currentStorage to be set whenever a reload is pending.
                    val current = activity.currentStorage!!
                    // currentStorage is replaced with a fresh lookup. current still holds the
                    // earlier object, which decides what is shown below.
                    activity.currentStorage = activity.findStorage(current.characterId, current.storageType)
                    when (current.storageType) {
                        "bag" -> {
                            if (current.characterId == activity.myCharacter.cid) {
                                val fragment = activity.itemListFragment
                                if (fragment != null) {
                                    fragment.showBagItems(
                                        activity.myItems["bag"] ?: ArrayList(),
                                        activity.myItems["crystal"]
                                    )
                                }
                            } else {
                                val characterItems = activity.otherCharacterItems[current.characterId]
                                if (characterItems != null) {
                                    val fragment = activity.itemListFragment
                                    if (fragment != null) {
                                        fragment.showBagItems(
                                            characterItems["bag"] ?: ArrayList(),
                                            characterItems["crystal"]
                                        )
                                    }
                                }
                            }
                        }
                        "chocoboBagFree", "chocoboBagPaid" -> {
                            val items = activity.myItems[current.storageType]
                            if (items != null) {
                                activity.itemListFragment?.showItems(items)
                            }
                        }
                    }
                    activity.selectStorage(current)
                    activity.refreshList(true)
                    activity.updateTitle()
                    activity.storageReloadPending = false
                }
                // If no move is pending, or movedItem is null, the method returns here and the
                // pending flags below are not cleared.
                if (!activity.itemMovePending) {
                    return
                }
                val movedItem = activity.movedItem ?: return
                val displayedItems = activity.displayedItems
                val currentPage = activity.currentPage
                val itemData = movedItem.data
                val storageType = itemData?.storageType
                val characterId = itemData?.characterId ?: ""
                val current = activity.currentStorage
                if (current != null) {
                    if (current.characterId == activity.myCharacter.cid) {
                        activity.loadingView?.visibility = View.GONE
                        when (storageType) {
                            "bag", "chocoboBagFree", "chocoboBagPaid", "crystal" -> {
                                displayedItems.clear()
                                activity.itemListFragment?.clearItems()
                                activity.selectedItems.clear()
                                activity.itemListFragment?.setSelectionMode(false)
                                // Crystal items are reloaded under "crystal". Every bag kind,
                                // chocobo bags included, is reloaded under "bag".
                                val targetType = if (storageType == "crystal") "crystal" else "bag"
                                val controller = activity.itemController
                                val reloaded = if (controller != null) {
                                    controller.getItems(characterId, targetType)
                                } else {
                                    ArrayList()
                                }
                                activity.myItems[targetType] = reloaded
                                // chocoboBagFree selects chocoboBagFree. chocoboBagPaid keeps the
                                // default. Bag and crystal select "bag".
                                if ("chocoboBagFree" == storageType) {
                                    selectedBagType = "chocoboBagFree"
                                } else if ("chocoboBagPaid" != storageType) {
                                    selectedBagType = "bag"
                                }
                                activity.itemListFragment?.setItems(
                                    activity.myItems[selectedBagType] ?: ArrayList(),
                                    ArrayList(),
                                    activity.myItems["crystal"]
                                )
                                val fragment = activity.itemListFragment
                                if (fragment != null && storageType == "crystal") {
                                    fragment.showCrystalTab()
                                }
                                activity.viewPager?.setCurrentItem(currentPage)
                                activity.updateItemList(
                                    displayedItems, storageType,
                                    activity.myItems[storageType] ?: ArrayList()
                                )
                                activity.updateStorageCount(reloaded.size, characterId, targetType)
                            }
                            "armoryChest", "equipment" -> {
                                displayedItems.clear()
                                activity.armoryChestFragment?.adapter?.selectedIds?.clear()
                                val controller = activity.itemController
                                activity.myItems["bag"] = if (controller != null) {
                                    controller.getItems(activity.myCharacter.cid, "bag")
                                } else {
                                    ArrayList()
                                }
                                activity.itemListFragment?.setItems(
                                    activity.myItems["bag"] ?: ArrayList(),
                                    ArrayList(),
                                    activity.myItems["crystal"]
                                )
                                activity.updateStorageCount(activity.myItems["bag"]?.size ?: 0, characterId, "bag")
                                val equipment = ItemListActivity.mergeItems(
                                    activity.myItems["equipment"],
                                    activity.myItems["armoryChest"]
                                )
                                val armory = activity.armoryChestFragment
                                if (armory != null) {
                                    val armoryItems = armory.items
                                    armoryItems.clear()
                                    for (item in equipment) {
                                        // Only items with info go into the armory list.
                                        if (item.info != null) {
                                            armoryItems.add(item)
                                        }
                                    }
                                    armory.notifyItemsChanged()
                                    armory.emptyView?.visibility = View.GONE
                                    armory.listView?.visibility = View.VISIBLE
                                }
                                activity.updateItemList(displayedItems, "armoryChest", equipment)
                                val armoryAfterUpdate = activity.armoryChestFragment
                                if (armoryAfterUpdate != null) {
                                    for (item in displayedItems) {
                                        val adapter = armoryAfterUpdate.adapter
                                        // Position of the category row that holds the item, or -1
                                        var position = -1
                                        if (adapter != null) {
                                            val rows = adapter.rows
                                            val size = rows.size
                                            // The labeled break stops at the first category row
                                            // that holds the item, so each displayed item causes
                                            // at most one g call.
                                            search@ for (i in 0 until size) {
                                                val row = rows[i] as? EquipCategoryAdapter.CategoryRow ?: continue
                                                for (rowItem in row.items) {
                                                    if (item.data.itemId == rowItem.data.itemId) {
                                                        position = i
                                                        break@search
                                                    }
                                                }
                                            }
                                        }
                                        if (position != -1) {
                                            armoryAfterUpdate.adapter?.g(position)
                                        }
                                    }
                                }
                            }
                            else -> {
                                activity.reloadStorage(activity.myCharacter.cid, "bag")
                                if ("bag" == current.storageType || "bag" == current.storageType) {
                                    val fragment = activity.itemListFragment
                                    // Either bag indicator being visible marks the bag tab as
                                    // shown. A visible crystal indicator overrides both.
                                    var bagTabShown = false
                                    if (fragment != null) {
                                        bagTabShown = fragment.bagIndicator?.visibility == View.VISIBLE
                                        if (fragment.chocoboBagIndicator?.visibility == View.VISIBLE) {
                                            bagTabShown = true
                                        }
                                        if (fragment.crystalIndicator?.visibility == View.VISIBLE) {
                                            bagTabShown = false
                                        }
                                    }
                                    activity.itemListFragment?.setItems(
                                        activity.myItems["bag"] ?: ArrayList(),
                                        ArrayList(),
                                        activity.myItems["crystal"]
                                    )
                                    val crystalFragment = activity.itemListFragment
                                    // True exactly when bagTabShown is false, so the crystal tab
                                    // is shown unless a bag tab was shown.
                                    if (crystalFragment != null &&
                                        (if (bagTabShown) "bag" else "crystal") == "crystal"
                                    ) {
                                        crystalFragment.showCrystalTab()
                                    }
                                }
                            }
                        }
                        val controller = activity.itemController
                        activity.updateCurrency(
                            characterId,
                            if (controller != null) controller.getItems(characterId, "currency") else ArrayList()
                        )
                        val countView = activity.storageCountView?.findViewById<TextView>(R.id.txt_count)
                        if (countView != null) {
                            val count = current.count
                            // A null count leaves the text empty. Otherwise it reads
                            // count/capacity, e.g. "35/140".
                            countView.text = if (count == null) "" else "$count/${current.capacity}"
                        }
                    } else {
                        activity.clearStorageView()
                    }
                    // Look the storage up again so it reflects the move.
                    activity.currentStorage = activity.findStorage(current.characterId, current.storageType)
                } else {
                    activity.clearStorageView()
                }
                // The secondary storage is refreshed in the same way when one is set.
                val secondary = activity.secondaryStorage
                if (secondary != null) {
                    activity.secondaryStorage = activity.findStorage(secondary.characterId, secondary.storageType)
                }
                activity.updateTitle()
                activity.refreshList(true)
                activity.refreshTabs(true)
                activity.itemMovePending = false
                activity.movedItem = null
            }
            // The element of the target is expected to hold a String, the name of the message.
            12 -> ToastUtil.showFormattedToast((target as kotlin.jvm.internal.Ref.ObjectRef<*>).element as String, 0, null)
            13 -> (target as ChatRoomListFragment).apply {
                this.loadingIcon?.visibility = View.GONE
            }
            18 -> (target as ListenerRegistration).remove()
        }
    }
}

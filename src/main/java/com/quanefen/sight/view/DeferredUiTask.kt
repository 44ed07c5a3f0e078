/*
 * Runs one small screen action chosen by an integer kind, each acting on the object passed as
 * target. Most kinds cast target to one screen and call into it. Kind 13 reloads one storage tab
 * of a market listing screen, refills its bag list, then reselects the entries that were selected
 * before the reload. Kinds 12 and 13 end by reposting a runnable owned by the activity on its
 * mainHandler after 10 ms, so each run hands control back to that screen's own scheduling.
 */
package com.quanefen.sight.view

import android.util.DisplayMetrics
import androidx.activity.ComponentActivity
import android.view.View
import android.view.WindowManager
import collections.CollectionUtils2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.google.firebase.firestore.ListenerRegistration
import app.database.StorageRepository
import activity.tracker.GameDataCache
import app.listeners.MiscUtils
import app.listeners.SystemApiCompat
import app.model.InventoryModels

/**
 * Runs one of several deferred actions picked by kind. target is what that action works on and is cast to
 * the type the case expects, so a mismatched pair throws ClassCastException. Kind 4, Compose's
 * hover-exit dispatch, is left out with the decompiled Compose code; so are the library kinds
 * (appcompat, emoji2, fragment, Room, WorkManager, material, Firestore, perf, datatransport), and a
 * kind not listed does nothing.
 */
class DeferredUiTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // invalidateMenu makes the activity rebuild its options menu.
            0 -> (target as ComponentActivity).invalidateMenu()
            7 -> {
                MiscUtils.throwClassCast(target)
                throw NullPointerException()
            }
            // Builds a new DisplayMetricsRunnable for the activity and runs it at once on the
            // current thread instead of posting it.
            10 -> SightBaseActivity.DisplayMetricsRunnable(target as SightBaseActivity).run()
            11 -> ToastUtil.showFormattedToast(target as String, 0, null)
            12 -> {
                val activity = target as ItemPossessionActivity
                // pendingFlag gates a one-time finish: report result -1, select the user's own
                // character and close the dialog, then clear the flag so later runs skip this
                // block.
                if (activity.pendingFlag) {
                    activity.handleResultOnUi(-1, true)
                    activity.onItemSelected(activity.myCharacterId)
                    activity.dismissBlockingDialog()
                    activity.pendingFlag = false
                }
                // Removing before posting keeps at most one copy of resetRunnable queued, so
                // repeated runs push the 10 ms delay forward instead of stacking calls.
                activity.mainHandler.removeCallbacks(activity.resetRunnable!!)
                activity.mainHandler.postDelayed(activity.resetRunnable!!, 10L)
            }
            13 -> {
                val activity = target as MarketListingRetainerItemsActivity
                val selectedItem = activity.currentItem
                // Runs only while refreshing and with a current item; both are cleared at the end
                // of this block, so each refresh is applied once.
                if (activity.isRefreshing && selectedItem != null) {
                    // A snapshot of the selection, so the loop below works from the selection as
                    // it stood before the tab data is replaced.
                    val previousSelections = ArrayList(activity.selectedItems)
                    val activeTab = activity.activeTab
                    val cache = GameDataCache.instance
                    // Cache membership matters only for a "listing" item in the choice below.
                    val isCrystalItem = cache.containsId(selectedItem.item.catalogId)
                    // An item counts as crystal if it is stored as crystal, or if it is a listing
                    // whose catalog id is in the cache. Every other item counts as bag. For example, a
                    // "listing" item whose catalog id is cached counts as crystal.
                    val effectiveStorageType = if (selectedItem.item.storageType == "crystal" || (selectedItem.item.storageType == "listing" && isCrystalItem)) "crystal" else "bag"
                    val character = activity.userInfo
                    val charId = character?.contentId ?: ""
                    val items = activity.tabDataMap
                    // With no search presenter the tab is emptied instead of being read from
                    // storage.
                    val items2 = if (activity.searchPresenter == null) {
                        ArrayList<InventoryModels.ItemEntry>()
                    } else {
                        CollectionUtils2.toArrayList(StorageRepository.getStorageItems(charId, effectiveStorageType))
                    }
                    // Only the map entry for the effective type ("crystal" or "bag") is replaced;
                    // other tabs keep their earlier lists.
                    items[effectiveStorageType] = items2
                    activity.selectTab(activity.activeTab)
                    activity.itemDetails?.visibility = View.GONE
                    activity.footerEdit?.visibility = View.GONE
                    activity.footerRegister?.visibility = View.GONE
                    val presenter = activity.searchPresenter
                    // The bag list is refilled only when a presenter exists and does not show
                    // another user; its middle argument is always an empty list.
                    if (presenter != null && !presenter.isOtherUser) {
                        activity.bagList?.setBagItems(
                            items["bag"] ?: ArrayList(),
                            ArrayList(),
                            items["crystal"] ?: ArrayList()
                        )
                        if (effectiveStorageType == "crystal") {
                            activity.bagList?.clearSelection()
                        }
                    }
                    if (!previousSelections.isEmpty()) {
                        // The type and cache status of the first previous selection decide which
                        // list is searched and how matches are handled for every previous
                        // selection.
                        val prevType = previousSelections[0].item.storageType
                        val prevIsCrystal = cache.containsId(previousSelections[0].item.catalogId)
                        // Tab 1 picks crystalData or bagData by that first selection's cache
                        // status; tabs 2 and 3 read the map entry for its type, e.g. prevType
                        // "bag" on tab 2 reads items["bag"]; other tabs search nothing.
                        val sourceList = when (activeTab) {
                            0 -> activity.listingData
                            1 -> if (prevIsCrystal) activity.crystalData else activity.bagData
                            2, 3 -> items[prevType] ?: ArrayList()
                            else -> ArrayList<InventoryModels.ItemEntry>()
                        }
                        // Each entry is compared with each previous selection by itemId, so an
                        // entry matching several selections is handled once per match.
                        for (entry in sourceList) {
                            for (prev in previousSelections) {
                                when (prevType) {
                                    "listing" -> if (entry.item.itemId == prev.item.itemId) {
                                        // indexOf gives the first equal entry's position, which is
                                        // what setSelection receives.
                                        val idx = sourceList.indexOf(entry)
                                        activity.onItemClicked(entry)
                                        activity.pageAdapter?.listingAdapter?.selectedPosition = -1
                                        activity.pageAdapter?.listingAdapter?.activePosition = -1
                                        activity.pageAdapter?.listingAdapter?.setSelection(idx, true)
                                    }
                                    "bag", "chocoboBagFree", "chocoboBagPaid" -> if (entry.item.itemId == prev.item.itemId) {
                                        // On tab 0, or any tab other than 1 to 3, a bag-type match
                                        // does nothing.
                                        when (activeTab) {
                                            1 -> {
                                                activity.onItemClick(entry)
                                                activity.listingList?.selectItem(entry)
                                            }
                                            2 -> {
                                                activity.onItemClick(entry)
                                                activity.bagList?.selectItem(entry)
                                            }
                                            3 -> {
                                                activity.onItemClick(entry)
                                                activity.chocoboList?.selectItem(entry)
                                            }
                                        }
                                    }
                                    "equipment", "armoryChest" -> if (entry.item.itemId == prev.item.itemId) {
                                        activity.onItemClick(entry)
                                    }
                                    "crystal" -> if (entry.item.itemId == prev.item.itemId) {
                                        // Crystal matches are acted on only on tabs 1 and 2.
                                        when (activeTab) {
                                            1 -> {
                                                activity.onItemClicked2(entry)
                                                activity.listingList?.selectItem(entry)
                                            }
                                            2 -> {
                                                activity.onItemClicked2(entry)
                                                activity.bagList?.selectItem(entry)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Clearing both fields ends the refresh, so the next run skips the reload
                    // unless they are set again.
                    activity.isRefreshing = false
                    activity.currentItem = null
                }
                // Unlike resetRunnable in kind 12, pendingRunnable is checked for null before
                // being rescheduled; removing first keeps one queued copy.
                if (activity.pendingRunnable != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingRunnable!!)
                    activity.mainHandler.postDelayed(activity.pendingRunnable!!, 10L)
                }
            }
            14 -> {
                val activity = target as WelcomeActivity
                // Returns without effect when no animator has been set.
                if (activity.layoutAnimator == null) {
                    return
                }
                activity.layoutAnimator?.start()
            }
            // Detaches the Firestore listener that target holds, so it receives no further
            // updates.
            18 -> (target as ListenerRegistration).remove()
        }
    }
}

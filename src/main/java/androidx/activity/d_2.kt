package androidx.activity

import android.os.RemoteException
import android.os.Trace
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.d0_2
import androidx.appcompat.widget.j1_2
import androidx.fragment.app.h0_2
import androidx.work.CoroutineWorker
import animation.AnimationController
import collections.CollectionUtils2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.WelcomeActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.perf.metrics.AppStartTrace
import app.database.StorageRepository
import dispatch.Dispatcher
import dispatch.JobQueue
import futures.FutureBase
import activity.tracker.GameDataCache
import app.listeners.MiscUtils
import app.listeners.SystemApiCompat
import app.invalidation.TableInvalidator
import app.model.InventoryModels
import typeface.FontFileMapper
import typeface.TypefaceFactory

/**
 * Runs one of several deferred actions picked by a. b is the target for that action and is cast to
 * the type the case expects, so a mismatched pair throws ClassCastException. Kind 4, Compose's
 * hover-exit dispatch, is left out with the decompiled Compose code.
 */
class d_2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        when (a) {
            0 -> (b as ComponentActivity).invalidateMenu()
            1 -> l_2.a(b as l_2)
            2 -> (b as Toolbar).l()
            3 -> (b as j1_2).c(false)
            5 -> {
                val wrapper = b as androidx.emoji2.text.l_2.b_2
                synchronized(wrapper.d) {
                    // If the callback is already gone, nothing is fetched. The null check runs
                    // under the same lock that guards the callbacks below.
                    if (wrapper.h == null) return
                }
                try {
                    val result = wrapper.d()
                    val code = result.resultCode
                    if (code == 2) {
                        // only acquires and releases the lock
                        synchronized(wrapper.d) {
                        }
                    }
                    if (code != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($code)")
                    }
                    // Building the typeface is wrapped in a trace section. The section is ended on
                    // both the failure and success paths, and the failure is rethrown so the outer
                    // catch reports it.
                    val metadata = try {
                        val traceName = "EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"
                        Trace.beginSection(traceName)
                        val context = wrapper.a
                        val fontsArray = arrayOf(result)
                        val typeface = TypefaceFactory.impl.createFromFonts(context, fontsArray, 0)
                        val buffer = FontFileMapper.mapFile(wrapper.a, result.uri)
                        // Both a typeface and a mapped buffer are required. Either one missing
                        // counts as a load failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        androidx.emoji2.text.n_2.b(typeface, buffer)
                    } catch (t: Throwable) {
                        Trace.endSection()
                        throw t
                    }
                    Trace.endSection()
                    synchronized(wrapper.d) {
                        wrapper.h?.b(metadata)
                    }
                    // b() runs after both success and failure, so the cleanup does not depend on
                    // the outcome.
                    wrapper.b()
                } catch (t: Throwable) {
                    synchronized(wrapper.d) {
                        wrapper.h?.a(t)
                    }
                    wrapper.b()
                }
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val views = b as ArrayList<View>
                h0_2.c(4, views)
            }
            7 -> {
                MiscUtils.throwClassCast(b)
                throw NullPointerException()
            }
            8 -> {
                val invalidator = b as TableInvalidator
                try {
                    // Without a factory, nothing is created and no observer is registered.
                    val factory = invalidator.factory ?: return
                    invalidator.instanceId = factory.create(invalidator.callback, invalidator.name)
                    invalidator.observers.register(invalidator.observer)
                } catch (e: RemoteException) {
                    // a failed registration is ignored
                }
            }
            9 -> {
                val worker = b as CoroutineWorker
                // The job is cancelled only while the future is still active, so a finished result
                // is left alone.
                if (worker.f.value is FutureBase.ActiveState) {
                    worker.e.cancel(null)
                }
            }
            10 -> SightBaseActivity.DisplayMetricsRunnable(b as SightBaseActivity).run()
            11 -> ToastUtil.showFormattedToast(b as String, 0, null)
            12 -> {
                val activity = b as ItemPossessionActivity
                // The flag is cleared after handling, so a repeated run skips this block until the
                // flag is set again.
                if (activity.pendingFlag) {
                    activity.handleResult(-1, true)
                    activity.onItemSelected(activity.myCharacterId)
                    activity.dismissBlockingDialog()
                    activity.pendingFlag = false
                }
                // Removing before posting keeps at most one pending copy of resetRunnable, due 10
                // ms later. A null resetRunnable throws here.
                activity.mainHandler.removeCallbacks(activity.resetRunnable!!)
                activity.mainHandler.postDelayed(activity.resetRunnable!!, 10L)
            }
            13 -> {
                val activity = b as MarketListingRetainerItemsActivity
                val selectedItem = activity.selectedItem
                if (activity.isRefreshing && selectedItem != null) {
                    // This takes a snapshot of the selection as it is before the tab is
                    // reselected, so it can be restored afterwards.
                    val previousSelections = ArrayList(activity.selectedItems)
                    val activeTab = activity.activeTab
                    val cache = GameDataCache.instance
                    val isCrystalItem = cache.containsId(selectedItem.info?.itemId)
                    // An item counts as crystal if it is stored as crystal, or if it is a listing
                    // whose itemId is in the cache. Every other item counts as bag. For example, a
                    // "listing" item whose id is cached counts as crystal.
                    val effectiveStorageType = if (selectedItem.info?.storageType == "crystal" || (selectedItem.info?.storageType == "listing" && isCrystalItem)) "crystal" else "bag"
                    val character = activity.listener
                    val charId = character?.contentId ?: ""
                    val items = activity.itemsByTab
                    // With no searchPresenter, the storage type's list is replaced by an empty one
                    // instead of being read from the repository.
                    val items2 = if (activity.searchPresenter == null) {
                        ArrayList<InventoryModels.StoredItem>()
                    } else {
                        CollectionUtils2.toArrayList(StorageRepository.getStorageItems(charId, effectiveStorageType))
                    }
                    items[effectiveStorageType] = items2
                    activity.selectTab(activity.activeTab)
                    activity.itemDetails?.visibility = 8
                    activity.footerEdit?.visibility = 8
                    activity.footerRegister?.visibility = 8
                    val presenter = activity.searchPresenter
                    if (presenter != null && !presenter.isOtherUser) {
                        activity.bagList?.setBagItems(
                            items["bag"] ?: ArrayList(),
                            ArrayList(),
                            items["crystal"]
                        )
                        if (effectiveStorageType == "crystal") {
                            activity.bagList?.clearSelection()
                        }
                    }
                    if (!previousSelections.isEmpty()) {
                        // The storage type of the first previous selection decides how every
                        // previous entry is matched.
                        val prevType = previousSelections[0].info.storageType
                        val prevIsCrystal = cache.containsId(previousSelections[0].info.itemId)
                        // Tab 1 picks crystal or bag items by the first selection. Tabs 2 and 3
                        // use the refreshed list for that type. Any other tab restores nothing.
                        val sourceList = when (activeTab) {
                            0 -> activity.listingItems
                            1 -> if (prevIsCrystal) activity.crystalItems else activity.bagItems
                            2, 3 -> items[prevType] ?: ArrayList()
                            else -> ArrayList<InventoryModels.StoredItem>()
                        }
                        for (entry in sourceList) {
                            for (prev in previousSelections) {
                                when (prevType) {
                                    "listing" -> if (entry.info.slot == prev.info.slot) {
                                        val idx = sourceList.indexOf(entry)
                                        activity.onItemClicked2(entry)
                                        activity.pageAdapter?.listingAdapter?.selection = -1
                                        activity.pageAdapter?.listingAdapter?.position = -1
                                        activity.pageAdapter?.listingAdapter?.setSelection(idx, true)
                                    }
                                    "bag", "chocoboBagFree", "chocoboBagPaid" -> if (entry.info.slot == prev.info.slot) {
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
                                    "equipment", "armoryChest" -> if (entry.info.slot == prev.info.slot) {
                                        activity.onItemClick(entry)
                                    }
                                    "crystal" -> if (entry.info.itemId == prev.info.itemId) {
                                        when (activeTab) {
                                            1 -> {
                                                activity.onItemClicked(entry)
                                                activity.listingList?.selectItem(entry)
                                            }
                                            2 -> {
                                                activity.onItemClicked(entry)
                                                activity.bagList?.selectItem(entry)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Clearing these makes the restore run once per refresh.
                    activity.isRefreshing = false
                    activity.selectedItem = null
                }
                // The pending runnable is re-posted 10 ms later, replacing any copy that is
                // already queued.
                if (activity.pendingRunnable != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingRunnable!!)
                    activity.mainHandler.postDelayed(activity.pendingRunnable!!, 10L)
                }
            }
            14 -> {
                val activity = b as WelcomeActivity
                // With no animator, nothing is started.
                if (activity.layoutAnimator == null) {
                    return
                }
                activity.layoutAnimator?.start()
            }
            15 -> (b as CarouselLayoutManager).m1()
            16 -> (b as AnimationController).refresh(true)
            17 -> (b as TextInputLayout).d.requestLayout()
            18 -> (b as ListenerRegistration).remove()
            19 -> TransactionRunner.c(b as TransactionRunner<*>)
            20 -> AppStartTrace.a(b as AppStartTrace)
            else -> {
                // Every code not listed above, including codes over 20, is treated as a
                // Dispatcher.Trigger.
                val task = b as Dispatcher.Trigger
                val dispatcher = task.outer
                val runner = dispatcher.runner
                val job = dispatcher.Job()
                (runner as JobQueue).submit(job)
            }
        }
    }
}

package unnamed

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.compose.ui.platform.q1_2
import androidx.compose.ui.platform.q_2
import androidx.fragment.app.Fragment
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ItemListActivity
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.adapter.EquipCategoryAdapter
import app.ui2.MessageDialog
import app.ui.ChatRoomListFragment
import h9.ResettablePanel
import j1.l_2
import j1.s_2
import j1.x_2
import l1.t_2
import sa.CancelableTask
import u4.m0_2
import app.dispatch4.DeferredTask
import app.scheduling.ServiceHolder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runnable that picks its action from kind. Each kind casts target to one fixed type, so a target
 * of the wrong type fails with ClassCastException when run. Any kind outside 0 to 21, negative
 * ones included, takes the final branch.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as QueryParams).refresh(true)
            1 -> {
                val delegate = target as q_2
                val view = delegate.d
                view.F(true)
                delegate.B(view.semanticsOwner.a(), delegate.u)
                val newNodes = delegate.p()
                val scrollObservations = delegate.x
                val oldScrollObservations = ArrayList(scrollObservations)
                scrollObservations.clear()
                val previousNodes = delegate.t
                for (id in newNodes.keys) {
                    // Nodes with no entry from the previous run are skipped, so a newly appearing
                    // node is not compared here.
                    val previous = previousNodes[id] as q_2.e_2? ?: continue
                    val node = newNodes[id]?.a!!
                    val config = node.f
                    var changed = false
                    val previousConfig = previous.a
                    for (entry in config) {
                        val key = entry.key
                        val scrollKey = s_2.m
                        var newScroll: Boolean
                        if (key != scrollKey && entry.key != s_2.n) {
                            newScroll = false
                        } else {
                            var scroll = m0_2.w(id, oldScrollObservations)
                            if (scroll != null) {
                                newScroll = false
                            } else {
                                scroll = q1_2(id, scrollObservations)
                                newScroll = true
                            }
                            scrollObservations.add(scroll)
                        }
                        // An entry is handled when its scroll observation is new, or when its
                        // value differs from the previous config's value for the same key.
                        if (newScroll || entry.value != l_2.a(previousConfig, entry.key as x_2<Any?>)) {
                            val propertyKey = entry.key as x_2<*>
                            val paneTitleKey = s_2.d_4
                            if (propertyKey == paneTitleKey) {
                                val paneTitle = entry.value as String
                                if (previousConfig.b(paneTitleKey)) {
                                    delegate.z(id, 8, paneTitle)
                                }
                            } else if (propertyKey == s_2.b_5 || propertyKey == s_2.u) {
                                q_2.y(delegate, delegate.v(id), 2048, 64, 8)
                                q_2.y(delegate, delegate.v(id), 2048, 0, 8)
                            } else if (propertyKey == s_2.c_4) {
                                q_2.y(delegate, delegate.v(id), 2048, 64, 8)
                                q_2.y(delegate, delegate.v(id), 2048, 0, 8)
                            } else {
                                val toggleKey = s_2.t
                                if (propertyKey == toggleKey) {
                                    val role = l_2.a(node.f(), s_2.o)
                                    if (role != null && role.a == 4) {
                                        if (l_2.a(node.f(), toggleKey) == true) {
                                            val event = delegate.l(delegate.v(id), 4)
                                            val mergedNode = j1.q_2(node.a, true)
                                            val description = l_2.a(mergedNode.f(), s_2.a_5)
                                                ?.let { androidx.activity.x_2.j0(it) }
                                            val text = l_2.a(mergedNode.f(), s_2.q)
                                                ?.let { androidx.activity.x_2.j0(it) }
                                            if (description != null) {
                                                event.contentDescription = description
                                            }
                                            if (text != null) {
                                                event.text.add(text)
                                            }
                                            delegate.w(event)
                                        } else {
                                            q_2.y(delegate, delegate.v(id), 2048, 0, 8)
                                        }
                                    } else {
                                        q_2.y(delegate, delegate.v(id), 2048, 64, 8)
                                        q_2.y(delegate, delegate.v(id), 2048, 0, 8)
                                    }
                                } else if (propertyKey == s_2.a_5) {
                                    val virtualId = delegate.v(id)
                                    delegate.x(virtualId, 2048, 4, entry.value as List<String>)
                                } else if (propertyKey == s_2.r) {
                                    if (m0_2.B(node)) {
                                        val before: CharSequence = q_2.r(previousConfig) ?: ""
                                        val after: CharSequence = q_2.r(config) ?: ""
                                        val beforeLength = before.length
                                        val afterLength = after.length
                                        // Worked example: before "abcd" and after "abXd" give
                                        // start 2 and end 1, so removedCount is 4 - 1 - 2 = 1 and
                                        // addedCount is 1, both at index 2.
                                        val minLength = if (beforeLength > afterLength) afterLength else beforeLength
                                        // Length of the common prefix
                                        var start = 0
                                        while (start < minLength && before[start] == after[start]) {
                                            start++
                                        }
                                        // Length of the common suffix that does not overlap the prefix
                                        var end = 0
                                        // Bounding the suffix by minLength - start keeps it from
                                        // reusing characters already in the prefix. For "aa" to
                                        // "aaa" the prefix is 2 and the suffix bound is 0. Without
                                        // the bound the suffix would also be 2, and removedCount
                                        // would come out as -2.
                                        while (end < minLength - start &&
                                            before[beforeLength - 1 - end] == after[afterLength - 1 - end]
                                        ) {
                                            end++
                                        }
                                        // start + end never exceeds minLength, so neither count
                                        // can be negative.
                                        val removedCount = beforeLength - end - start
                                        val addedCount = afterLength - end - start
                                        val event = delegate.l(delegate.v(id), 16)
                                        event.setFromIndex(start)
                                        event.setRemovedCount(removedCount)
                                        event.setAddedCount(addedCount)
                                        event.setBeforeText(before)
                                        event.text.add(q_2.E(after))
                                        delegate.w(event)
                                        // Only this entry is skipped. changed is left as it was,
                                        // and the call after this block is not made for the entry.
                                        continue
                                    }
                                    // Reached only when m0_2.B(node) is false. In that case this
                                    // call is made instead of the text-change event.
                                    q_2.y(delegate, delegate.v(id), 2048, 2, 8)
                                } else {
                                    val selectionKey = s_2.s
                                    val nodeId = node.g
                                    if (propertyKey == selectionKey) {
                                        val text = q_2.r(config)?.a ?: ""
                                        val range = config.k(selectionKey)
                                        val virtualId = delegate.v(id)
                                        // shr 32 takes the upper 32 bits of packed as the first
                                        // index; the second index comes from t_2.a(packed). For
                                        // packed = (3L shl 32) or 7L the first index is 3.
                                        val packed = range.a
                                        delegate.w(
                                            delegate.m(
                                                virtualId, (packed shr 32).toInt(), t_2.a(packed), text.length,
                                                q_2.E(text) as String
                                            )
                                        )
                                        delegate.A(nodeId)
                                    } else if (propertyKey == scrollKey || propertyKey == s_2.n) {
                                        delegate.t(node.c_4)
                                        val scroll = m0_2.w(id, scrollObservations)!!
                                        scroll.e = l_2.a(config, scrollKey)
                                        scroll.f = l_2.a(config, s_2.n)
                                        if (scroll.isValid()) {
                                            val snapshotObserver = delegate.d.snapshotObserver
                                            val onScroll = androidx.compose.ui.platform.s_2(delegate, scroll)
                                            snapshotObserver.a(scroll, delegate.y, onScroll)
                                        }
                                    } else if (propertyKey == s_2.k) {
                                        if (entry.value as Boolean) {
                                            delegate.w(delegate.l(delegate.v(nodeId), 8))
                                        }
                                        q_2.y(delegate, delegate.v(nodeId), 2048, 0, 8)
                                    } else {
                                        val customActionsKey = j1.j_2.o
                                        if (propertyKey == customActionsKey) {
                                            val newActions = config.k(customActionsKey)
                                            val oldActions = l_2.a(previousConfig, customActionsKey)
                                            if (oldActions != null) {
                                                val newLabels = LinkedHashSet<Any?>()
                                                for (i in 0 until newActions.size) {
                                                    newActions[i]!!
                                                    newLabels.add(null)
                                                }
                                                val oldLabels = LinkedHashSet<Any?>()
                                                for (i in 0 until oldActions.size) {
                                                    oldActions[i]!!
                                                    oldLabels.add(null)
                                                }
                                                if (newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels)) {
                                                    changed = false
                                                    continue
                                                }
                                            } else if (newActions.isEmpty()) {
                                                continue
                                            }
                                        } else if (entry.value is j1.a_2) {
                                            val action = entry.value as j1.a_2
                                            val other = l_2.a(previousConfig, entry.key as x_2<Any?>)
                                            val same: Boolean
                                            // Two values count as the same when they are the same
                                            // instance, or when their a fields are equal and both
                                            // handlers are null or both are non-null. Handlers are
                                            // compared only by whether they are null.
                                            if (action !== other) {
                                                if (other is j1.a_2) {
                                                    if (action.a == other.a) {
                                                        val otherHandler = other.b
                                                        val handler = action.b
                                                        same = (handler != null || otherHandler == null) &&
                                                            (handler == null || otherHandler != null)
                                                    } else {
                                                        same = false
                                                    }
                                                } else {
                                                    same = false
                                                }
                                            } else {
                                                same = true
                                            }
                                            changed = !same
                                            continue
                                        }
                                        // Any other key whose value differs, or that has a new
                                        // scroll observation, marks the node as changed.
                                        changed = true
                                    }
                                }
                            }
                        }
                    }
                    if (!changed) {
                        // A property that disappeared from the node also counts as a change
                        for (oldEntry in previousConfig) {
                            if (!node.f().b((oldEntry as Map.Entry<*, *>).key as x_2<*>)) {
                                changed = true
                                break
                            }
                        }
                    }
                    if (changed) {
                        q_2.y(delegate, delegate.v(id), 2048, 0, 8)
                    }
                }
                val paneIds = delegate.s
                val paneIterator = paneIds.iterator()
                // Tracked pane ids whose node is gone, or no longer carries a pane title, are
                // dropped. The z call for them gets the title from the previous snapshot, or null
                // if there is none.
                while (paneIterator.hasNext()) {
                    val paneId = paneIterator.next() as Int
                    val paneNode = delegate.p()[paneId]?.a
                    if (paneNode != null && paneNode.f().b(s_2.d_4)) {
                        continue
                    }
                    paneIds.remove(paneId)
                    val previousConfig = (previousNodes[paneId] as q_2.e_2?)?.a
                    val paneTitle = if (previousConfig != null) l_2.a(previousConfig, s_2.d_4) else null
                    delegate.z(paneId, 32, paneTitle)
                }
                // The snapshot is rebuilt only after every comparison above. The next run then
                // compares against the state of this one.
                previousNodes.clear()
                for (entry in delegate.p().entries) {
                    val config = entry.value.a.f()
                    val paneTitleKey = s_2.d_4
                    // add returns true only for an id not yet tracked, so this call is made once
                    // each time a pane title appears. Ids already tracked are skipped.
                    if (config.b(paneTitleKey) && paneIds.add(entry.key)) {
                        delegate.z(entry.key, 16, entry.value.a.f.k(paneTitleKey))
                    }
                    previousNodes[entry.key] = q_2.e_2(entry.value.a, delegate.p())
                }
                // Store the root snapshot and reset v only after the per-node snapshots are
                // written.
                delegate.u = q_2.e_2(view.semanticsOwner.a(), delegate.p())
                delegate.v = false
            }
            2 -> Fragment.e(target as Fragment)
            3 -> {
                val owner = target as androidx.lifecycle.v_2
                // ON_PAUSE is sent only when b is 0. c records that it was sent.
                if (owner.b == 0) {
                    owner.c = true
                    owner.f.f(androidx.lifecycle.i_2.a_2.ON_PAUSE)
                }
                // ON_STOP needs c, so it is never sent before ON_PAUSE. d records that it was
                // sent.
                if (owner.a == 0 && owner.c) {
                    owner.f.f(androidx.lifecycle.i_2.a_2.ON_STOP)
                    owner.d = true
                }
            }
            4 -> {
                val context = target as Context
                // Core size 0, at most one thread and zero keep-alive. The task runs on one
                // background thread, which ends once the queue is empty.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                    .execute(e.h_2(1, context))
            }
            5 -> {
                val closer = target as e4.g_2
                // The flag, the d call and the close run under lock l. Other code that
                // synchronizes on l sees all three done or none.
                synchronized(closer.l) {
                    closer.g = false
                    closer.i.d()
                    closer.h?.close()
                }
            }
            6 -> {
                target as e4.j_2
                throw NullPointerException()
            }
            7 -> {
                target as e4.l_2
                throw NullPointerException()
            }
            8 -> androidx.work.impl.background.systemalarm.c_2.b(
                target as androidx.work.impl.background.systemalarm.c_2
            )
            9 -> (target as MessageDialog).dismiss()
            10 -> {
                val activity = target as FirestoreChatRoomActivity
                // The overlay and panel are made visible first, so the slide animation is drawn.
                activity.overlayView().visibility = View.VISIBLE
                activity.panelView().visibility = View.VISIBLE
                val slidBaseIn: Animation =
                    AnimationUtils.loadAnimation(activity.baseContext, R.anim.slide_from_bottom)

                activity.panelView().startAnimation(slidBaseIn)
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
            // The a field of the target is expected to hold a String.
            12 -> ToastUtil.showBottomToast((target as kotlin.jvm.internal.y_2<*>).a as String, 0, null)
            13 -> (target as ChatRoomListFragment).apply {
                this.progressView?.visibility = View.GONE
                this.listener?.onLoadingChanged(false)
            }
            14 -> {
                val holder = target as ServiceHolder
                holder.queue.enqueue(DeferredTask(holder, 25))
            }
            15 -> (target as ResettablePanel).apply {
                val popupShowing = dropdownView.isPopupShowing
                updateIconState(popupShowing)
                wasPopupShowing = popupShowing
            }
            16 -> {
                val presenter = (target as com.google.android.material.timepicker.e_2).r
                if (presenter is com.google.android.material.timepicker.n_2) {
                    presenter.b()
                }
            }

            17 -> UserMetadata.c(target as UserMetadata)
            18 -> (target as ListenerRegistration).remove()
            19 -> AsyncQueue.DelayedTask.a(target as AsyncQueue.DelayedTask)
            20 -> AppStartTrace.g(target as AppStartTrace)
            21 -> TransportManager.b(target as TransportManager)
            else ->
                (target as CancelableTask).apply {
                    // The handle is cancelled only if it is neither cancelled nor completed.
                    val handle = pendingHandle
                    if (handle != null) {
                        val state = handle.state
                        if (!state.isCancelled && !state.isCompleted) {
                            handle.cancel()
                        }
                    }
                    // Cleared whether or not a handle was present, so a later run finds nothing to
                    // cancel.
                    pendingHandle = null
                }
        }
    }
}

/*
 * Runs one of many screen actions when a view is clicked, chosen by the integer actionId fixed at
 * construction. The target and payload values carry the objects that action needs, and each branch
 * casts them to the types its id expects, so a mismatched pairing only fails, with a
 * ClassCastException, at click time. Most branches forward to a presenter, an adapter listener or
 * an activity method. Others launch network requests through BaseApiProvider.ApiRequestData with
 * callback objects, attach and show popup menus or dialogs, or restart the app at its splash
 * screen. No state is kept beyond the three constructor values, so one instance can be reused
 * across clicks.
 */
package app.ui2

import activity.tracker.GameDataCache
import app.chat.data.ChatRoomEntry
import app.chat.serial.SightDatabaseHelper
import app.dto.AddressBookCharacterDto
import app.dto.EorzeaAlarm
import app.listeners.MenuItemClickHandler
import app.listeners.ScheduleDetailClickListener4
import app.listeners.WallpaperCategoryData
import app.listeners.WebDialog
import app.market.FcChatRoomLeaveCallback
import app.market.ItemMergePresenter
import app.market.RetryAction2
import app.market.SaveItemsToDbAction
import app.menu.HomeMenuButtonLayoutParam
import app.model.EnqueteAnswer
import app.model.FreeCompanyMember
import app.model.FreeCompanyReadState
import app.model.InventoryModels
import app.model.RecruitmentPost
import app.model.ScheduleAnswerSummary
import app.model.ScheduleSnapshot
import app.model2.ItemCategoryInfo
import app.provider.BaseApiProvider
import app.provider.ChatRoomRequestDispatcher
import app.provider.deleteFirestoreChatMemberRequest
import app.provider.JoinFellowshipRequestCoroutine
import app.provider.SingletonHolder
import app.ui.CategorySelectFragment
import app.ui.MarketHistoryFragment
import app.ui.WallpaperSelectionSheet
import app.ui.adapter.AlarmListAdapter
import app.ui.adapter.ArmoryFilterAdapter
import app.ui.adapter.CategoryFilterAdapter
import app.ui.adapter.EorzeaAlarmTimeFilterAdapter
import app.ui.adapter.FellowshipAdapter
import app.ui.adapter.FellowshipMembersAdapter
import app.ui.adapter.InventorySelectionAdapter
import app.ui.adapter.RadioAnswerAdapter
import app.ui.adapter.SettingsOptionAdapter
import app.ui.adapter.WallpaperCategoryAdapter
import app.ui.click.ClickDispatcher
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.ViewSwitcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.ArrayList

/**
 * Shared click listener; [actionId] selects which screen action runs,
 * with [target] and [payload] as that action's captured values.
 */
class ActionClickListener(
    val actionId: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {
    /**
     * Ids 0 to 15 and 18 to 28 have their own branches; any other value, including 16 and 17, runs
     * the last branch, which casts target to CategoryFilterAdapter.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val item = target as PendingTask
                val adapter = payload as SimpleRetainerDetails
                // The pending-venture message dialog definition is looked up by its name in the
                // shared game data cache.
                val dialog = GameDataCache.instance.findDialogByName("Venture_Status_Pending")
                // Tasks without a level show only their name
                val taskName = if (listOf(0, null).contains(item.taskLevel))
                    // Otherwise, for example level 50, the text is built from the
                    // venture_task_list_name resource with "50" and the task name as its two
                    // arguments.
                    item.taskName
                else
                    ResourceUtil.ResourceHelper.resolveTextWithDates(
                        adapter.context,
                        "venture_task_list_name",
                        listOf(item.taskLevel.toString(), item.taskName),
                        null
                    )
                // The dialog takes its text as lists keyed by placeholder name; MessageMain gets
                // the single task name.
                val rawMap = hashMapOf<String, List<String>>().apply {
                    put("MessageMain", listOf(taskName))
                }
                // Shown on the activity that the application's activity tracker holds as current.
                MessageDialog(
                    SightApplication.instance.activityTracker.currentActivity,
                    dialog,
                    rawMap
                ).show()
            }
            // Forwards the click to the home widget together with the captured layout parameters
            // of the button.
            1 -> {
                (target as BaseCustomHomeWidget).onClick(payload as HomeMenuButtonLayoutParam)
            }
            2 -> {
                val presenter = target as ItemMergePresenter
                @Suppress("UNCHECKED_CAST")
                val callback = payload as Function0<Unit>
                // The loading indicator is shown before the merge is submitted; the captured
                // callback is handed on to submitMerge.
                presenter.itemMergeView.showLoading()
                presenter.submitMerge(callback)
            }
            3 -> {
                val activity = target as ChatRoomListActivity
                val item = payload as ChatRoomEntry
                // Nothing opens while the activity's presenter is still null.
                val chatRoomPresenter = activity.presenter ?: return
                activity.openChatRoom(item)
            }
            4 -> {
                val url = target as String
                val dlg = payload as WebDialog
                // Builds an ACTION_VIEW intent for the captured URL and lets WebDialog open it,
                // passing the dialog's web view.
                val dt = Intent("android.intent.action.VIEW", Uri.parse(url))
                WebDialog.openExternal(dlg.webView, dt)
            }
            5 -> {
                val activity = target as EorzeaAlarmPopupMenu
                val p = payload as EorzeaAlarmActivity
                // The handler, bound to the alarm activity with id 1, is attached before show so
                // that the first menu selection already reaches it.
                activity.setOnMenuItemClickListener(MenuItemClickHandler(p, 1))
                activity.show()
            }
            6 -> {
                val activity = target as String
                val event = payload as FcChatRoomActivity
                // The captured string is parsed as a URI and opened through the chat room
                // activity's chooser.
                event.startChooserIntent(
                    Intent("android.intent.action.VIEW", Uri.parse(activity))
                )
            }
            7 -> {
                val activity = target as FellowshipRecruitingActivity
                val data = payload as FellowshipRecruitingActivity.SearchTarget
                // Finds the radio button whose id the search target carries inside the refine
                // dialog and clicks it programmatically, so that button's own click handling runs.
                val dialog = activity.refineDialog?.findViewById<View>(data.radioId) as RadioButton
                dialog.performClick()
            }
            8 -> {
                val activity = target as FellowshipRecruitingDetailActivity
                val post = payload as RecruitmentPost
                val presenter = activity.presenter!!
                // Progress is shown before the join request starts; the request lambda joins by
                // the post's freeCompanyFid, and SaveItemsToDbAction and RetryAction2 are the
                // callbacks handed to the provider with it.
                presenter.view.showProgress(true)
                SingletonHolder.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        { JoinFellowshipRequestCoroutine(post.freeCompanyFid)(it) },
                        null,
                        SaveItemsToDbAction(post, presenter),
                        null,
                        RetryAction2(presenter),
                        false,
                        false,
                        null
                    )
                )
            }
            9 -> {
                val activity = target as FirestoreChatMemberListActivity
                val item = payload as AddressBookCharacterDto
                // Returns before showing the overlay when there is no presenter.
                val chatMemberPresenter = activity.presenter ?: return
                // rid is read once so the request lambda and the leave callback both use the same
                // room id.
                val rid = activity.rid
                activity.setLoadingOverlayVisible(true)
                // Removes the member with the item's cid from room rid; FcChatRoomLeaveCallback
                // receives the presenter, the member and rid.
                ChatRoomRequestDispatcher.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        { deleteFirestoreChatMemberRequest(it, rid, item.cid) },
                        null,
                        FcChatRoomLeaveCallback(chatMemberPresenter, item, rid),
                        null,
                        null,
                        false,
                        false,
                        null
                    )
                )
            }
            10 -> {
                val activity = target as HomeActivity
                val event = payload as String
                // Loads the captured string into the home screen's web helper, with "guide" as the
                // second argument.
                activity.getWebHelper()
                    .load(event, "guide")
            }
            11 -> {
                val activity = target as HomeStyleSettingMenu
                val item = payload as HomeStyleSettingActivity
                // Same pattern as id 5: a MenuItemClickHandler, here with id 2, is attached before
                // the menu is shown.
                activity.setOnMenuItemClickListener(MenuItemClickHandler(item, 2))
                activity.show()
            }
            12 -> {
                val activity = target as ItemMarketListingActivity
                val event = payload as MarketHistoryFragment
                // Both branches call loadHistory with the same activity.itemId and worldName;
                // itemArgs and ownerArgs only decide whether the call happens.
                val itemArgs = activity.itemArgs
                // The screen's item id (from itemArgs or ownerArgs) and world are used; nothing
                // loads when the presenter, or both arguments, are missing.
                if (itemArgs == null) {
                    val ownerArgs = activity.ownerArgs
                    activity.historyPresenter?.let { presenter ->
                        ownerArgs?.let {
                            presenter.loadHistory(
                                activity.itemId,
                                activity.worldName
                            )
                        }
                    }
                } else {
                    activity.historyPresenter?.let { presenter ->
                        presenter.loadHistory(
                            activity.itemId,
                            activity.worldName
                        )
                    }
                }
                // The loading state is shown and the warning hidden even when no history load was
                // started.
                event.setLoadingVisible(true)
                event.setWarningVisible(false)
            }
            13 -> {
                val activity = target as CategorySelectFragment?
                val item = payload as MarketPurchaseCategorySelectActivity
                val categoryListPresenter = item.presenter
                // Without a fragment or presenter, the screen still enters the searching state
                // with the warning hidden, but no category load runs.
                if (activity == null || categoryListPresenter == null) {
                    item.setSearching(true)
                    item.hideWarning()
                } else {
                    // Loads by the fragment's character profile id, which must be non-null here,
                    // and the activity's categoryKey.
                    categoryListPresenter.loadCategoryItems(
                        activity.characterProfile!!.id,
                        item.categoryKey
                    )
                    item.setSearching(true)
                    item.hideWarning()
                }
            }
            14 -> {
                val activity = target as MarketSalesNotificationSettingActivity
                val event = payload as Array<String>
                // When a time is already selected, the hour picker starts at the index the view
                // model returns for it.
                activity.selectedTime?.let { selected ->
                    activity.hourPicker?.setValue(activity.viewModel.indexOfHour(selected.index))
                }
                // Each time the picker opens, the OK button gets a new ClickDispatcher with id 10
                // that carries the activity and the string array.
                activity.pickerOkButton?.setOnClickListener(ClickDispatcher(10, activity, event))
                activity.pickerDialog?.show()
            }
            15 -> {
                val activity = target as ScheduleSnapshot.ScheduleEvent
                val item = payload as ScheduleDetailActivity
                // For example, a loop of 1 or 0 opens settings directly, while a loop of 3 first
                // shows the repeat-edit confirmation.
                val m = activity.repetition.rule.loop.toInt()
                if (m <= 1) {
                    item.openSettings(true)
                } else {
                    // A confirmation dialog that is already showing blocks a second one; the new
                    // dialog is stored in deleteDialog so this check sees it next time.
                    item.deleteDialog?.let {
                        if (it.isShowing()) return
                    }
                    val dialogInfo = GameDataCache.instance
                        .findDialogByName("Schedule_Repeat_Edit_Confirm")!!
                    val confirmDialog = item.createEditTargetDialog(dialogInfo)
                    item.deleteDialog = confirmDialog
                    // Cancelling the confirmation runs ScheduleDetailClickListener4 with id 3.
                    confirmDialog.onCancelListener = ScheduleDetailClickListener4(item, 3)
                    confirmDialog.show()
                }
            }
            18 -> {
                val activity = target as SettingsOptionAdapter.Option
                val item = payload as SettingsActivity
                // The skin key is saved first, then the cached game data and all databases are
                // dropped before the splash screen is relaunched, so startup reads the new value.
                SettingUtil.saveString("app_skin", activity.key)
                GameDataCache.instance.clearCache()
                SightDatabaseHelper.closeAll()
                val intent = Intent(item, SplashActivity::class.java)
                intent.setAction("android.intent.action.MAIN")
                // NEW_TASK with CLEAR_TASK finishes every activity in the current task, leaving
                // SplashActivity as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                item.startActivity(intent)
            }
            19 -> {
                val activity = target as SoundEffectSettingMenu
                val item = payload as SoundEffectSettingActivity
                // Same menu pattern as ids 5 and 11, with handler id 3.
                activity.setOnMenuItemClickListener(MenuItemClickHandler(item, 3))
                activity.show()
            }
            20 -> {
                val activity = target as VentureSummaryActivity
                val event = payload as Retainer
                val retainerId = event.retainerId
                val intent = Intent(activity, VentureTaskListActivity::class.java)
                intent.putExtra("RETAINER_ID", retainerId)
                // Launching through the activity's result launcher lets the summary screen receive
                // the task list's result when it returns; the transition is overridden right after
                // the launch.
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            21 -> {
                val category = target as EorzeaAlarmTimeFilterAdapter
                val dialog = payload as String
                // A null listener silently drops the click; ids 23, 24 and 28 follow the same
                // rule.
                category.listener?.onCategorySelected(dialog)
            }
            22 -> {
                val activity = target as ArmoryFilterAdapter
                val group = payload as ArmoryFilterAdapter.FilterGroup
                // The group key is stored as the selected position, all rows are redrawn so the
                // highlight moves, and then the key is reported to the listener.
                activity.selectedPosition = group.groupKey
                activity.notifyDataSetChanged()
                activity.listener.onFilterSelected(group.groupKey)
            }
            23 -> {
                val activity = target as AlarmListAdapter
                val event = payload as EorzeaAlarm
                activity.listener?.onAlarmClick(event)
            }
            24 -> {
                val category = target as FellowshipAdapter
                val dialog = payload as FreeCompanyReadState
                category.listener?.onFellowshipClick(dialog)
            }
            25 -> {
                val category = target as RadioAnswerAdapter
                val dialog = payload as EnqueteAnswer
                // The radio button is looked up inside the clicked row view itself.
                val item = v.findViewById<View>(R.id.radio_answer) as RadioButton
                // Only a click that leaves the button checked updates state; the listener receives
                // the answer's index.
                if (item.isChecked) {
                    item.isChecked = true
                    category.listener.onAnswerSelected(dialog.index)
                    // Mark only the clicked answer as checked
                    val newList = ArrayList<EnqueteAnswer>()
                    // For example, with answers 0 to 3 and a click on index 2, only answer 2 ends
                    // up checked; items that are not EnqueteAnswer are dropped from the list.
                    for (answer in category.items.filterIsInstance<EnqueteAnswer>()) {
                        answer.checked = answer.index == dialog.index
                        newList.add(answer)
                    }
                    category.items.clear()
                    category.items.addAll(newList)
                    category.notifyDataSetChanged()
                }
            }
            26 -> {
                val adapter = target as FellowshipMembersAdapter
                val data = payload as FreeCompanyMember
                // Opens the member's link by cid; nothing happens when characterSource is null.
                adapter.characterSource?.openLink(data.cid)
            }
            27 -> {
                val wallpaper = target as WallpaperCategoryData
                val item = payload as WallpaperCategoryAdapter
                // Locked wallpapers only show the lock toast; unlocked ones open a selection sheet
                // unless isMyCharacter is set, in which case the handler's onDismiss runs instead.
                if (wallpaper.unLocked) {
                    val dt2 = wallpaper.isMyCharacter
                    val itemClickListener = item.handler
                    if (!dt2) {
                        val sheet = WallpaperSelectionSheet(wallpaper, itemClickListener)
                        // The adapter's context has to be a HomeStyleSettingActivity for its
                        // fragment manager to be reached.
                        sheet.show(
                            (item.context as HomeStyleSettingActivity).supportFragmentManager,
                            sheet.tag
                        )
                    } else {
                        itemClickListener.onDismiss()
                    }
                } else
                    ToastUtil.showFormattedToast("home_background_error_lock", 0, null)
            }
            28 -> {
                val adapter = target as InventorySelectionAdapter
                val event = payload as InventoryModels.InventoryItem
                // Passes the clicked inventory item to the listener's info action.
                adapter.listener?.onItemInfoClick(event)
            }
            else -> {
                val adapter = target as CategoryFilterAdapter
                val data = payload as ItemCategoryInfo
                // Forwards the clicked category info to the adapter's listener.
                adapter.listener.onFilterSelected(data)
            }
        }
    }
}

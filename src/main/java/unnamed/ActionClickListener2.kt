/*
 * Turns a click into one of many screen-specific actions, picked by the actionType given at
 * construction. Some branches open web links, and some flip expand/collapse state. Others reload
 * data through a presenter, move between activities with custom transitions, rebuild the home menu
 * from its default layout, show a merge confirmation dialog, or send market sales notification
 * settings. Every branch reads its state from the single target object, and a branch only touches
 * the fields and methods of its own target type. No state is kept between clicks other than what
 * the branches write back onto their targets.
 */
package unnamed

import app.listeners.InventorySelectionDialog
import app.listeners.ItemMergeStartAction
import app.listeners.ItemMergeViewEnabler
import app.listeners.NewsArrivalActivity
import app.market.VentureRetainerSelectPresenterImpl
import app.market.VoidHandler
import app.provider.WorldRequests
import app.ui.adapter.HomeGridMenuAdapter
import app.ui.adapter.HomeWidgetAdapter
import app.ui2.DialogClickListener
import app.ui2.MergeDialogBuilder
import app.ui2.MessageDialog
import app.ui2.SwitchClickListener
import app.ui2.LinkPreviewView
import database.SightDatabaseProvider
import activity.tracker.GameDataCache
import util001.framework.init.ResourceKeys
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.appcompat.widget.PopupMenu
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * One click handler shared by many screens, with the branch picked by actionType. The target must
 * be the type that the chosen branch casts to, or the click throws ClassCastException. Any
 * actionType above 28, below 1, or 14, does nothing.
 */
class ActionClickListener2(@JvmField val target: Any, @JvmField val actionType: Int) : View.OnClickListener {
    /**
     * The clicked view is never read; everything the branch needs comes from target.
     */
    override fun onClick(view: View) {
        when (actionType) {
            1 -> {
                val preview = target as LinkPreviewView
                // Builds a plain VIEW intent for the preview's url and wraps it in a chooser with
                // no title.
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(preview.url)
                val chooserIntent = Intent.createChooser(intent, null)
                val context = preview.context
                // resolveActivity returns null when no installed app can handle the link, so the
                // toast is shown instead of starting an activity that cannot open.
                if (chooserIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(chooserIntent)
                } else {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                }
            }
            2 -> {
                val simpleItemDetails = target as SimpleItemDetails
                val expandIcon = simpleItemDetails.iconExpand
                if (expandIcon != null) {
                    // The icon is chosen from the state before the flip below: a collapsed item
                    // gets the slide-up icon, because it is about to expand.
                    expandIcon.setText(if (!simpleItemDetails.isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
                }
                simpleItemDetails.isExpanded = !simpleItemDetails.isExpanded
                val subInfoView = simpleItemDetails.viewSubinfo
                if (subInfoView != null) {
                    // The sub info view switches between GONE and VISIBLE on each click; any other
                    // visibility, such as INVISIBLE, becomes GONE.
                    subInfoView.visibility = if (subInfoView.visibility == View.GONE) View.VISIBLE else View.GONE
                }
                val materiaSlotsRecycler = simpleItemDetails.recyclerMateriaSlots
                if (materiaSlotsRecycler != null) {
                    // Follows the visibility of the sub info view
                    val currentSubInfoView = simpleItemDetails.viewSubinfo
                    // This runs after the sub info view has been toggled, so the materia slots
                    // show only while sub info is hidden. For example, sub info just set to GONE
                    // makes the slots VISIBLE. If there is no sub info view, the slots are hidden.
                    materiaSlotsRecycler.visibility = if (currentSubInfoView != null && currentSubInfoView.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
            3 -> {
                val simpleRetainerDetails = target as SimpleRetainerDetails
                // The details view toggles its own sub info and expand icon.
                simpleRetainerDetails.onExpandClicked()
            }
            4 -> {
                val presenter = target as VentureRetainerSelectPresenterImpl
                // The loading state is set on the view before the reload starts, so the indicator
                // is already up when the presenter begins.
                presenter.view.setLoading(true)
                presenter.loadRetainers(false, null)
            }
            5 -> {
                val ageVerificationActivity = target as AgeVerificationActivity
                // The exit transition is overridden right after finish, so this screen slides down
                // over a held background.
                ageVerificationActivity.finish()
                ageVerificationActivity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
            6 -> {
                val blockListActivity = target as BlockListActivity
                // Leaves selection mode: the title goes back, row selection is switched off, and
                // the rows are redrawn. The footer is then hidden and refreshed, and the action
                // bar area flips back to its previous child.
                blockListActivity.setTitleRes(R.string.a011_title)
                val blockListAdapter = blockListActivity.blockListAdapter
                blockListAdapter.selectionEnabled = false
                blockListAdapter.notifyDataSetChanged()
                blockListActivity.footer.hide()
                blockListActivity.updateFooter()
                blockListActivity.actionView.showPrevious()
            }
            7 -> {
                val characterActivity = target as CharacterActivity
                // Nothing reloads when the presenter is null.
                characterActivity.presenter?.loadCharacter(characterActivity.characterId)
            }
            8 -> {
                val characterSelectionActivity = target as CharacterSelectionActivity
                // When startLoginActivity is set, the login screen opens with LOGGED_OUT set to
                // true. Otherwise this screen just closes with a fade-out.
                if (characterSelectionActivity.startLoginActivity) {
                    val intent2 = Intent(characterSelectionActivity, LoginActivity::class.java)
                    intent2.putExtra("LOGGED_OUT", true)
                    characterSelectionActivity.startActivity(intent2)
                    characterSelectionActivity.overrideBackTransition(R.anim.fade_in)
                } else {
                    characterSelectionActivity.finish()
                    characterSelectionActivity.overrideTransition(R.anim.hold, R.anim.fade_out)
                }
            }
            9 -> {
                val chatGroupSettingsActivity = target as ChatGroupSettingsActivity
                chatGroupSettingsActivity.openIconSettings(null)
            }
            10 -> {
                val chatRoomListActivity = target as ChatRoomListActivity
                // loaded is set before the launch and is never cleared in this branch. A second
                // tap cannot open a second member picker.
                if (!chatRoomListActivity.loaded) {
                    chatRoomListActivity.loaded = true
                    val intent3 = Intent(chatRoomListActivity, ChatRoomMemberSelectActivity::class.java)
                    chatRoomListActivity.activityResultLauncher.launch(intent3)
                    chatRoomListActivity.overrideBackTransition(R.anim.slide_from_right)
                }
            }
            11 -> {
                val currencyShopActivity = target as CurrencyShopActivity
                // The link comes from the game data cache by key; when the key has no value, the
                // click does nothing.
                val stringByKey = GameDataCache.getInstance().getStringByKey("TERMS_SQEX_EN_US")
                if (stringByKey != null) {
                    val uri = Uri.parse(stringByKey)
                    currencyShopActivity.startChooserIntent(Intent("android.intent.action.VIEW", uri))
                }
            }
            12 -> {
                val deleteAppDataConfirmationActivity = target as DeleteAppDataConfirmationActivity
                val intent4 = Intent(deleteAppDataConfirmationActivity, SplashActivity::class.java)
                intent4.action = "android.intent.action.MAIN"
                // NEW_TASK together with CLEAR_TASK removes every activity in the task and makes
                // the splash screen the new root, so back cannot return to screens from before the
                // data deletion.
                intent4.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                deleteAppDataConfirmationActivity.startActivity(intent4)
            }
            13 -> {
                val editHomeMenuActivity = target as EditHomeMenuActivity
                editHomeMenuActivity.binding.pager.alpha = 0.0f
                val viewModel = editHomeMenuActivity.viewModel
                val timer = viewModel.timer
                // Replace the stored home menu layout with the default one
                SightDatabaseProvider.getInstance().getDatabase().settingsDao().deleteByKey(SightApplication.instance.getMyCharacterId())
                val defaultLayout = timer.createDefaultLayout()
                SightDatabaseProvider.getInstance().getDatabase().settingsDao().insertAll(defaultLayout)
                val count = SightDatabaseProvider.getInstance().getDatabase().settingsDao().countByKey(SightApplication.instance.getMyCharacterId())
                // The flag stored for the character is one more than the row count read back after
                // the insert. For example, 5 rows gives 6, and a null count gives 1.
                val nextValue = (count ?: 0) + 1
                SightDatabaseProvider.getInstance().getDatabase().characterStore().updateFlag(nextValue, SightApplication.instance.getMyCharacterId())
                val buildRowMap = timer.buildRowMap()
                val arrayList = ArrayList<Int>()
                val arrayList2 = ArrayList<Int>()
                val favoriteMap = viewModel.favoriteMap
                // Keys are only gathered here and removed or refilled in later loops, because
                // changing the map while iterating its key set would throw
                // ConcurrentModificationException.
                for (key in favoriteMap.keys) {
                    if (buildRowMap[key] == null) {
                        arrayList.add(key)
                    } else {
                        arrayList2.add(key)
                    }
                }
                // Pages with no rows in the default layout are dropped. For example, favorite keys
                // {0,1,2} against default keys {0,1} remove key 2. Keys found only in the default
                // layout are not added.
                for (key in arrayList) {
                    favoriteMap.remove(key)
                }
                for (key in arrayList2) {
                    // Each remaining page keeps its list object but has its contents replaced by
                    // the default rows for that key.
                    favoriteMap[key]?.clear()
                    val list3 = favoriteMap[key]
                    if (list3 != null) {
                        list3.addAll(buildRowMap[key] ?: ArrayList())
                    }
                }
                val binding2 = editHomeMenuActivity.binding
                val menuItem = binding2.menuItem
                if (menuItem != null) {
                    // The page indicator is reset to a single page.
                    menuItem.currentPage = 1
                    menuItem.totalPage = 1
                }
                val adapter = binding2.pager.adapter
                // The reset only continues when the pager's adapter is a HomeGridMenuAdapter; any
                // other adapter skips the rebuild below.
                val homeGridMenuAdapter = if (adapter is HomeGridMenuAdapter) adapter else null
                if (homeGridMenuAdapter != null) {
                    val items = homeGridMenuAdapter.items
                    // Remove from the last index so earlier indices stay valid
                    for (indexedValue in items.withIndex().reversed()) {
                        homeGridMenuAdapter.removeItem(indexedValue.index)
                    }
                    val adapterViewModel = homeGridMenuAdapter.viewModel
                    for (key in adapterViewModel.favoriteMap.keys) {
                        // Each favorite key is used as a pager position, and that page is redrawn.
                        homeGridMenuAdapter.notifyItemRangeChanged(key, 1)
                        val list4 = adapterViewModel.favoriteMap[key]
                        if (list4 != null) {
                            for ((index, _) in list4.withIndex()) {
                                // getOrNull returns null for a key past the end of items, so that
                                // page's inner widget adapter is not notified.
                                val pair = items.getOrNull(key)
                                if (pair != null) {
                                    val homeWidgetAdapter = pair.first as HomeWidgetAdapter?
                                    if (homeWidgetAdapter != null) {
                                        // Each row index of the page's list is refreshed in its
                                        // widget adapter, one item at a time.
                                        homeWidgetAdapter.notifyItemRangeChanged(index, 1)
                                    }
                                }
                            }
                        }
                    }
                }
                // The pager fades back in over 500 ms after a 500 ms delay, so it stays hidden for
                // the first half second of the rebuild.
                editHomeMenuActivity.binding.pager.animate().alpha(1.0f).setDuration(500L).setStartDelay(500L).start()
            }
            15 -> {
                val favoriteListActivity = target as FavoriteListActivity
                favoriteListActivity.recyclerView?.scrollToPosition(0)
            }
            16 -> {
                val fcChatMemberListActivity = target as FcChatMemberListActivity
                fcChatMemberListActivity.recyclerView.scrollToPosition(0)
            }
            17 -> {
                val firestoreChatMemberListActivity = target as FirestoreChatMemberListActivity
                firestoreChatMemberListActivity.recyclerView.scrollToPosition(0)
            }
            18 -> {
                val firestoreMessageDetailActivity = target as FirestoreMessageDetailActivity
                firestoreMessageDetailActivity.switchReactionPanel(2)
            }
            19 -> {
                val inventorySelectionDialog = target as InventorySelectionDialog
                inventorySelectionDialog.dialog.hide()
            }
            20 -> {
                val itemDetailsActivity = target as ItemDetailsActivity
                itemDetailsActivity.loadItemUrl()
            }
            21 -> {
                val itemMarketHistoryActivity = target as ItemMarketHistoryActivity
                val item = itemMarketHistoryActivity.item
                if (item == null) {
                    val catalogItem = itemMarketHistoryActivity.catalogItem
                    if (catalogItem != null) {
                        val presenter2 = itemMarketHistoryActivity.presenter
                        if (presenter2 != null) {
                            presenter2.loadHistory(catalogItem.entry.key, itemMarketHistoryActivity.world)
                        }
                    }
                } else {
                    val presenter2 = itemMarketHistoryActivity.presenter
                    if (presenter2 != null) {
                        presenter2.loadHistory(item.item.catalogId, itemMarketHistoryActivity.world)
                    }
                }
                itemMarketHistoryActivity.showLoading2()
                itemMarketHistoryActivity.hideWarning()
            }
            22 -> {
                val itemMergeActivity = target as ItemMergeActivity
                // Nothing happens when no item is selected, and no view state has been changed at
                // that point.
                val selectedItem = itemMergeActivity.selectedItem ?: return
                itemMergeActivity.handleResultOnUi(-1, true)
                val mergeButton = itemMergeActivity.mergeButton
                if (mergeButton != null) {
                    // The merge button stops taking clicks so a second tap cannot plan another
                    // merge while this one is pending.
                    mergeButton.isClickable = false
                }
                val presenter3 = itemMergeActivity.presenter
                if (presenter3 != null) {
                    presenter3.planMerges(itemMergeActivity.selectedItem!!)
                }
                val size = itemMergeActivity.viewModel.checkValues.size
                val presenter4 = itemMergeActivity.presenter
                // The estimated time passed to the dialog is 0 when there is no presenter.
                val computeEstimatedTime = if (presenter4 != null) presenter4.computeEstimatedTime(itemMergeActivity.selectedItem!!) else 0
                // The dialog shows the size of checkValues as its count, the estimated time, and
                // text looked up by the given key.
                val mergeDialogBuilder = MergeDialogBuilder(itemMergeActivity, size, computeEstimatedTime, "Item_Merge_Duplicate_Confirm")
                val itemList = itemMergeActivity.viewModel.groups
                val itemMergeStartAction = ItemMergeStartAction(itemMergeActivity, selectedItem)
                val itemMergeViewEnabler = ItemMergeViewEnabler(itemMergeActivity)
                mergeDialogBuilder.mergeInfo = selectedItem
                // The dialog can be cancelled. Its views are inflated before the groups are loaded
                // into it.
                mergeDialogBuilder.dialog.dialog.setCancelable(true)
                mergeDialogBuilder.inflateViews(false)
                mergeDialogBuilder.refreshItems(itemList)
                val messageDialog = mergeDialogBuilder.dialog
                if (messageDialog != null) {
                    // OK runs ItemMergeStartAction for the selected item, and the confirm listener
                    // runs ItemMergeViewEnabler for this activity.
                    messageDialog.setMainButton(R.string.common_button_ok, SwitchClickListener(itemMergeStartAction, 0))
                    messageDialog.onConfirmListener = DialogClickListener(itemMergeViewEnabler, 0)
                    messageDialog.show()
                }
            }
            23 -> {
                val marketSalesNotificationSettingActivity = target as MarketSalesNotificationSettingActivity
                var hours: List<Int> = emptyList()
                var timeframe = ""
                // interval is an empty string when there is no interval adapter or no selected
                // setting, and then neither branch below matches.
                val interval = marketSalesNotificationSettingActivity.intervalAdapter?.selectedSetting?.id ?: ""
                if (interval == "daily") {
                    val selectedTime = marketSalesNotificationSettingActivity.selectedTime
                    if (selectedTime != null) {
                        // A daily setting sends a single hour, the index of the chosen time.
                        hours = listOf(selectedTime.index)
                    }
                } else if (interval == "hourly") {
                    val selectedTimeframe = marketSalesNotificationSettingActivity.timeframeAdapter?.selectedSetting?.id
                    if (selectedTimeframe != null) {
                        timeframe = selectedTimeframe
                    }
                    if (timeframe == "all") {
                        // An hourly setting with the "all" timeframe sends every hour from 0 to
                        // 23, which is 24 values.
                        hours = (0..23).toList()
                    } else if (timeframe == "specify") {
                        val viewModel2 = marketSalesNotificationSettingActivity.viewModel
                        // The "specify" timeframe merges the time lists of all rows, dropping
                        // duplicates, and sorts them. For example, rows [3,1] and [1,5] give
                        // [1,3,5].
                        val linkedHashSet = LinkedHashSet<Int>()
                        for (scheduleRow in viewModel2.rows) {
                            linkedHashSet.addAll(scheduleRow.timeList)
                        }
                        // Any other timeframe leaves hours empty. Any other interval leaves both
                        // hours empty and timeframe an empty string.
                        hours = linkedHashSet.sorted().toList()
                    }
                }
                // The method returns before the loading overlay is shown when there is no
                // presenter, so the overlay cannot appear without a handler to receive the reply.
                val presenter5 = marketSalesNotificationSettingActivity.presenter ?: return
                marketSalesNotificationSettingActivity.setLoadingOverlayVisible(true)
                // The request carries the current character id, interval, timeframe and hours, and
                // its reply goes to the presenter through VoidHandler.
                WorldRequests.getInstance().requestMarketSales(SightApplication.instance.getMyCharacterId(), interval, timeframe, hours, VoidHandler(presenter5))
            }
            24 -> {
                val newsArrivalActivity = target as NewsArrivalActivity
                val uri = Uri.parse(newsArrivalActivity.webUrl)
                // The news url is opened with a plain VIEW intent, without a chooser.
                newsArrivalActivity.startActivity(Intent("android.intent.action.VIEW", uri))
            }
            25 -> {
                val newArrivalNewsArticleListActivity = target as NewArrivalNewsArticleListActivity
                newArrivalNewsArticleListActivity.finish()
            }
            26 -> {
                val reportConfirmActivity = target as ReportConfirmActivity
                // The flag is set before finish, so it already holds true when this screen closes.
                reportConfirmActivity.finishPrevActivity = true
                reportConfirmActivity.finish()
                // The exit slides this screen off to the right while the screen below is held in
                // place.
                reportConfirmActivity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
            }
            27 -> {
                val reportEditActivity = target as ReportEditActivity
                // A type only has to be chosen when a schedule is being reported
                if (reportEditActivity.selectedCategory != 0 &&
                    ((reportEditActivity.schedule == null && reportEditActivity.scheduleMember == null) || reportEditActivity.selectedType != 0)
                ) {
                    // For example, category 2 with no schedule passes the check even with type 0.
                    // Category 2 with a schedule and type 0 fails it and falls through to the
                    // error dialog.
                    val intent6 = Intent(reportEditActivity, ReportConfirmActivity::class.java)
                    intent6.putExtra("ID", reportEditActivity.reportId)
                    intent6.putExtra("LIST_SCHEDULE", reportEditActivity.schedule)
                    intent6.putExtra(ResourceKeys.KEY_SCHEDULE_EVENT, reportEditActivity.scheduleMember)
                    intent6.putExtra("SCHEDULE_MEMBER", reportEditActivity.scheduleMemberEntry)
                    intent6.putExtra(ResourceKeys.KEY_CHAT_MESSAGE, reportEditActivity.reportMessage)
                    intent6.putExtra("TYPE", reportEditActivity.selectedType)
                    intent6.putExtra(ResourceKeys.CATEGORY_ID, reportEditActivity.selectedCategory)
                    // The reason is taken from the input field at the moment of the click.
                    intent6.putExtra("REASON", reportEditActivity.inputReason.getText())
                    intent6.putExtra("REPORT_ROOM_GROUP", reportEditActivity.reportRoomGroup)
                    intent6.putExtra("REPORT_MESSAGE_TALK", reportEditActivity.reportMessageTalk)
                    intent6.putExtra("REPORT_MESSAGE_GROUP", reportEditActivity.reportMessageGroup)
                    // The confirm screen is started through the activity result launcher, so its
                    // result comes back to this screen.
                    reportEditActivity.activityResultLauncher.launch(intent6)
                    reportEditActivity.overrideBackTransition(R.anim.slide_from_right)
                    // The return skips the error dialog below, which is shown only when the check
                    // fails.
                    return
                }
                // The error dialog's content is looked up by name in the game data cache.
                val findDialogByName = GameDataCache.getInstance().findDialogByName("Report_Submit_Ng_Require_Empty")
                MessageDialog(reportEditActivity, findDialogByName, null).show()
            }
            28 -> {
                val popup = target as PopupMenu
                // The popup is built elsewhere; this click only shows it.
                popup.show()
            }
        }
    }
}

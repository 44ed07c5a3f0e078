/*
 * Routes clicks from many screens and list adapters through one View.OnClickListener, picking a
 * branch by kind, casting target and argument to the types that branch expects, and then acting on
 * them. Activity branches mostly read or change the activity's own fields and start requests,
 * dialogs or other screens. Adapter branches mostly forward the clicked row's item to the
 * adapter's listener. The clicked view is never read, so everything a branch needs must be
 * captured in target and argument when the dispatcher is built.
 */
package app.ui.click

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import activity.tracker.GameDataCache
import app.alarm.AlarmScheduler
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatRoomData
import app.chat.Message
import app.chat.stamp.ReactionEmoji
import app.chat.serial.SightDatabaseHelper
import app.dto.AddressBookCharacterDto
import dto.SearchHistoryDto
import app.listeners.MenuItemClickHandler
import app.listeners.VentureCancelCompleteAction
import app.listeners.VentureSummaryFlagSetter
import app.market.DeleteAppDataAction
import app.market.ScheduleKeyAction
import app.market.TokenSaveHandler
import app.audio.playback.AlarmSoundHolder
import app.model.Catalog.CatalogItem
import app.model.CidNumber
import app.model.EmoteMessage
import app.model.EnqueteDetail
import app.model.FavoriteMarketItem
import app.model.InventoryModels
import app.model2.JobInfo
import app.model2.ResourceEntry
import app.model4.ResourceRef
import app.model4.SearchState
import app.model4.SourcedListItem
import app.provider.BaseApiProvider
import app.provider.deleteCharacterAppDataRequest
import app.provider.RequestDispatcher
import app.provider.ScheduleProvider
import app.ui.adapter.ChatGroupParticipantAdapter
import app.ui.adapter.AlarmCategoryAdapter2
import app.ui.adapter.CategoryListAdapter
import app.ui.adapter.ChatRoomIconAdapter
import app.ui.adapter.ChatRoomListAdapter
import app.ui.adapter.CurrencyShopAdapter
import app.ui.adapter.FellowshipBbsAdapter
import app.ui.adapter.InventorySelectionAdapter
import app.ui.adapter.JobListAdapter
import app.ui.adapter.MarketFavoriteAdapter
import app.ui.adapter.MarketPurchaseAdapter
import app.ui.adapter.SearchHistoryAdapter
import app.ui.adapter.SettingsOptionAdapter
import app.ui.adapter.ShareOptionAdapter
import app.ui2.EditHomeGridPopupMenu
import app.ui2.MessageDialog
import app.ui.CharacterActions
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.jvm.internal.Ref
import unnamed.ViewClickDispatcher

/**
 * Shared click listener: [kind] selects which screen's handler runs,
 * with [target] and [argument] as the values it works on.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    /**
     * The casts in each branch throw ClassCastException when kind is paired with the wrong target
     * or argument types, so the three constructor values must always be chosen together.
     */
    override fun onClick(view: View?) {
        // The cache is fetched once before the branch is picked; kinds 6, 14 and 26 use it for
        // dialog definitions or clearing.
        val cache = GameDataCache.instance
        when (kind) {
            // Deletes the current character's app data on the server. The loading moogle is shown
            // first, and the presenter gets the result through DeleteAppDataAction.
            2 -> {
                val activity = target as DeleteAppDataConfirmationActivity
                val dialog = argument as MessageDialog
                activity.mPresenter.also { presenter ->
                    val character = SightApplication.instance.getCharacterData()!!
                    activity.handleResultOnUi(R.drawable.loading_letter_moogle, true)
                    RequestDispatcher.getInstance().launchRequest(
                        BaseApiProvider.ApiRequestData<Void?>(
                            requestApi = { deleteCharacterAppDataRequest(it, character.contentId) },
                            onSuccess = DeleteAppDataAction(character, presenter),
                            onFailure = null,
                            onCompleted = null,
                            disablePresetErrorDialog = false
                        )
                    )
                }
                // The dialog closes as soon as the request has been handed to the dispatcher; it
                // does not wait for the server to answer.
                dialog.dismiss()
            }
            3 -> {
                val menu = target as EditHomeGridPopupMenu
                val activity = argument as EditHomeMenuActivity
                // The listener is attached before show() so that the first item the user picks is
                // already handled.
                menu.setOnMenuItemClickListener(MenuItemClickHandler(activity, 0))
                menu.show()
            }
            4 -> {
                // Dismisses a ringing alarm: it deletes the alarm, tears down its playback
                // resources, clears its notification, refreshes whichever screen lists alarms, and
                // finishes this activity.
                val alarmId = target as String
                val activity = argument as EorzeaAlarmNotificationActivity
                AlarmScheduler.deleteAlarm(alarmId)
                // The player is stopped only while playing, then always released and cleared, so
                // the next alarm has to create a fresh player.
                AlarmSoundHolder.mediaPlayer?.also { if (it.isPlaying) it.stop(); it.release(); AlarmSoundHolder.mediaPlayer = null }
                // Release is guarded by isHeld, and the holder is cleared either way so no stale
                // lock stays referenced.
                AlarmSoundHolder.wakeLock?.also { if (it.isHeld) it.release() }
                AlarmSoundHolder.wakeLock = null
                // Removing the pending cleanupTask keeps it from running again after this manual
                // cleanup has already freed everything.
                AlarmSoundHolder.handler?.also { it.removeCallbacks(AlarmSoundHolder.cleanupTask) }
                AlarmSoundHolder.handler = null
                val intent = activity.intent
                // The id defaults to 0 when the extra is absent, so the cancel below still runs.
                // Only a null intent skips it; with ALARM_ID "a1" and no NOTIFICATION_ID extra,
                // cancel("a1", 0) is called.
                val notificationId = intent?.getIntExtra("NOTIFICATION_ID", 0)
                val notificationAlarmId = intent?.getStringExtra("ALARM_ID")
                if (notificationId != null) {
                    (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationAlarmId, notificationId)
                }
                // The HomeActivity or alarm-list screen reloads so the deleted alarm disappears
                // there; any other tracked activity is left as is.
                val prev = SightApplication.instance.activityTracker.currentActivity
                when (prev) {
                    is HomeActivity -> prev.refreshHome()
                    is EorzeaAlarmActivity -> prev.viewModel.loadTasks()
                }
                activity.finish()
            }
            5 -> {
                // Opens the member list through the activity's result launcher, so whatever that
                // screen returns comes back to this room.
                val activity = target as FcChatRoomActivity
                val chatData = argument as FirestoreChatRoomData?
                val intent = Intent(activity, FcChatMemberListActivity::class.java)
                intent.putExtra("RID", activity.roomId)
                // With no room data loaded, NAME is put as null.
                intent.putExtra("NAME", chatData?.room?.groupName)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            6 -> {
                // Asks the user to confirm the chosen answer in the fellowship questionnaire.
                val activity = target as FellowshipEnqueteActivity
                val enqueteDetail = argument as EnqueteDetail
                val idx = activity.selectedIndex
                // An index of -1 means no answer is selected, so nothing is shown.
                if (idx == -1) return
                // Of any questions sharing the selected index, the last one is used. If none
                // match, the map stays empty and the dialog shows without a MessageMain text.
                val selectedAnswer = enqueteDetail.question.lastOrNull { it.index == activity.selectedIndex }
                MessageDialog(
                    activity,
                    cache.findDialogByName("Fellow_Question_Confirm"),
                    LinkedHashMap<String, List<String>>().also { map ->
                        selectedAnswer?.answerText?.let { map["MessageMain"] = listOf(it) }
                    }
                ).also { dialog ->
                    dialog.onCancelListener = ViewClickDispatcher(activity, 16)
                }.show()
            }
            7 -> {
                val activity = target as FirestoreChatRoomActivity
                val message = argument as Message
                activity.presenter?.deleteMessage(message)
            }
            8 -> {
                // The picker value indexes both the timeframe table and the labels array, so the
                // two must stay in the same order. For example, value 2 stores indexToTimeframe[2]
                // and displays items[2].
                val activity = target as MarketFavoriteNotificationSettingActivity
                val items = argument as Array<String>
                activity.picker?.also { picker ->
                    val value = picker.value
                    activity.selectedTimeframe = activity.indexToTimeframe[value]
                    activity.timeframeText?.text = items[value]
                }
                // The dialog is dismissed even when there is no picker, so this click always
                // closes it.
                activity.pickerDialog?.dismiss()
            }
            9 -> {
                val activity = target as MarketListingRetainerItemsActivity
                val item = argument as InventoryModels.ItemEntry
                activity.searchPresenter?.bindItem(item, activity.getRetainerId())
            }
            10 -> {
                // Works like kind 8 for the hour picker. It also enables the confirm button, which
                // this click turns on once an hour has been picked.
                val activity = target as MarketSalesNotificationSettingActivity
                val items = argument as Array<String>
                activity.hourPicker?.also { picker ->
                    val value = picker.value
                    activity.selectedTime = activity.viewModel.hourIndex[value]
                    activity.hourSelectText?.text = items[value]
                    activity.confirmButton?.isEnabled = true
                }
                activity.pickerDialog?.dismiss()
            }
            11 -> {
                // The URL string is parsed as-is into a VIEW intent and passed to the activity's
                // chooser helper.
                val url = target as String
                val activity = argument as NewsActivity
                activity.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            12 -> {
                val activity = target as ScheduleDetailActivity
                val scheduleId = argument as String
                // Nothing happens without a presenter. Otherwise the loading overlay is shown
                // before the schedule request, and both callbacks receive the presenter and the
                // schedule id.
                activity.presenter?.apply {
                    this.view.setLoadingOverlayVisible(true)
                    ScheduleProvider.getInstance().requestSchedule(
                        scheduleId,
                        TokenSaveHandler(this, scheduleId),
                        ScheduleKeyAction(this, scheduleId)
                    )
                }
            }
            14 -> {
                // Switches the app language.
                val option = target as SettingsOptionAdapter.Option
                val activity = argument as SettingsActivity
                // The locale is read back through getAppLocale after saving rather than built
                // straight from option.key, so the applied tag is whatever SettingUtil resolves
                // for the stored value.
                SettingUtil.saveString("app_language", option.key)
                val locales = LocaleListCompat.forLanguageTags(SettingUtil.getAppLocale().toLanguageTag())
                AppCompatDelegate.setApplicationLocales(locales)
                // Cached game data and open databases are dropped so that the restart reloads them
                // under the new language.
                cache.clearCache()
                SightDatabaseHelper.closeAll()
                activity.startActivity(
                    Intent(activity, SplashActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        // CLEAR_TASK with NEW_TASK wipes the whole back stack, so the app starts
                        // again from the splash screen with no old-language activities left.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )
            }
            15 -> {
                val activity = target as VentureSummaryActivity
                val retainerId = argument as String
                // Without a summary helper this does nothing; otherwise the two callbacks receive
                // the activity when the load ends.
                activity.summaryHelper?.loadVentureSummary(
                    retainerId,
                    VentureCancelCompleteAction(activity),
                    VentureSummaryFlagSetter(activity)
                )
            }
            16 -> {
                // This branch and those below forward the row's item to the adapter's listener.
                // Where the listener is nullable, a missing listener makes the click a no-op.
                val adapter = target as AlarmCategoryAdapter2
                val emoji = argument as ReactionEmoji
                adapter.listener.onCategoryClick(emoji)
            }
            17 -> {
                val adapter = target as ChatGroupParticipantAdapter
                val item = argument as AddressBookCharacterDto
                adapter.onClickListener.onSelect(item)
            }
            18 -> {
                val adapter = target as ChatRoomIconAdapter
                val icon = argument as SourcedListItem
                // The listener receives a CidNumber built from the icon's source id together with
                // the icon itself.
                adapter.listener.onIconClicked(CidNumber("", icon.source.id), icon)
            }
            19 -> {
                val adapter = target as ChatRoomListAdapter
                val room = argument as ChatRoomEntry
                adapter.listener?.hideChatRoom(room)
            }
            20 -> {
                val adapter = target as FellowshipBbsAdapter
                val item = argument as EmoteMessage
                // The poster, when the fellowship lists them, opens in the character sheet.
                adapter.listener.findCircle(item.cid)?.let { CharacterActions.open(it) }
            }
            21 -> {
                val adapter = target as InventorySelectionAdapter
                val item = argument as InventoryModels.InventoryItem
                adapter.listener?.onItemSelected(item)
            }
            22 -> {
                val adapter = target as MarketFavoriteAdapter
                val item = argument as FavoriteMarketItem
                adapter.listener.onItemClick(item)
            }
            23 -> {
                val adapter = target as MarketPurchaseAdapter
                val item = argument as CatalogItem
                adapter.listener.onItemSelected(item)
            }
            24 -> {
                val adapter = target as CategoryListAdapter
                val category = argument as ResourceEntry
                adapter.listener?.onCategoryClick(category)
            }
            25 -> {
                val adapter = target as SearchHistoryAdapter
                // The item arrives inside a Ref.ObjectRef, so the click uses whatever element
                // holds at click time and casts it to SearchHistoryDto.
                val item = argument as Ref.ObjectRef<*>
                adapter.listener.onHistoryClick(item.element as SearchHistoryDto)
            }
            26 -> {
                val adapter = target as CurrencyShopAdapter
                val addr = argument as SearchState
                // When role equals roleOkLimit, the product is not selected; the
                // purchase-suspended dialog is shown instead, with no replacement texts.
                if (adapter.role != adapter.roleOkLimit) {
                    adapter.listener.onProductSelected(addr)
                } else {
                    MessageDialog(adapter.context, cache.findDialogByName("Payment_Buy_Ng_Game_Suspend"), null).show()
                }
            }
            28 -> {
                val adapter = target as JobListAdapter
                val company = argument as JobInfo
                adapter.listener.onJobClick(company)
            }
            else -> {
                // Every kind not matched above lands here, so target must be a ShareOptionAdapter
                // for any other kind value.
                val adapter = target as ShareOptionAdapter
                val job = argument as ResourceRef
                // The shared selection object is changed in place: progress becomes 6 and the
                // chosen resource is stored.
                adapter.selection.progress = 6
                adapter.selection.resource = job
                // All rows are redrawn to reflect the new selection before the listener receives
                // that same selection object.
                adapter.notifyDataSetChanged()
                adapter.listener.onSelectionChanged(adapter.selection)
            }
        }
    }
}

/*
 * Routes callbacks from several Android sources (activity results, popup menu clicks and
 * dismissals, swipe-to-refresh pulls and a task failure listener) to screen-specific handlers, all
 * through one class. A ResultDispatcher holds only two immutable fields: target, the object whose
 * handler runs, and kind, which picks the branch in methods with several screens. Each branch
 * casts target to the class it expects, so the kind and the target type have to be paired
 * correctly when the dispatcher is built, or the cast throws ClassCastException. onFailure and
 * onMenuItemClick ignore kind and always cast to a single type.
 */
package app.sight.callback

import android.content.Intent
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.CategorySelectFragment
import app.ui.FellowshipFragment
import app.ui.MarketFavoriteFragment
import app.image.ErrorDialogs
import app.image.ReactionSubmenuController

import com.quanefen.sight.SightApplication
import app.model.GroupCrest
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.gms.tasks.OnFailureListener
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.model.CidNumber
import app.model.FavoriteMarketItem
import app.model4.FavoriteDialogHelper
import app.model4.ListItem
import app.model4.MarketListing
import app.model4.PortraitListItem
import app.model4.SourcedListItem
import app.dto.SortOrder
import app.provider.BaseApiProvider
import app.provider.WorldRequests
import app.provider.ResumeListingRequestCoroutine
import app.market.ChatMembersLoader
import app.market.CurrencyQueryCallback
import app.market.RetainerSelectionSaver
import app.market.ViewRefresher
import app.chat.serial.CoroutineTask
import app.database.MarketDao
import app.util.CloseUtil
import database.SightDatabaseProvider
import util001.framework.init.ResourceKeys

/**
 * Shared callback object; [kind] selects which screen's handler runs for [target].
 */
class ResultDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    OnFailureListener, SightBaseActivity.IntentResultCallback,
    PopupMenu.OnDismissListener, app.ui2.TimePickerFragment.HostCallback, PopupMenu.OnMenuItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kinds 4, 7, 8, 17 and 18 run with a null intent; every other branch dereferences it with !!
     * and throws NullPointerException on null. Most branches first read RESULT_SOURCE to learn
     * which screen produced the result, and a branch acts only when both the hash and the string
     * equality match.
     */
    override fun onResult(intent: Intent?) {
        when (this.kind) {
            // Recounts the favorite and block lists whatever the returned intent holds.
            4 -> {
                val addressBookActivity = this.target as AddressBookActivity
                val i = AddressBookActivity.DEFAULT_INDEX
                addressBookActivity.updateFavoriteListCount()
                addressBookActivity.updateBlockListCount()
            }
            6 -> {
                val chatGroupSettingsActivity = this.target as ChatGroupSettingsActivity
                val i2 = ChatGroupSettingsActivity.ROTATION_NONE
                val stringExtra = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                // ICON_DATA must be present when the source matches, because the non-null cast
                // throws on a missing extra; defaultIconValue is stored even when ICON_SETTING is
                // absent.
                if (stringExtra != null && stringExtra.hashCode() == -427916205 && stringExtra == ResourceKeys.ICON_SELECT_SOURCE) {
                    val cidNumber = intent.getSerializableExtra("ICON_DATA") as CidNumber
                    val listItem = intent.getSerializableExtra("ICON_SETTING") as ListItem?
                    chatGroupSettingsActivity.defaultIconValue = cidNumber
                    if (listItem != null) {
                        // A view type of 0 means the item is cast to PortraitListItem and its id
                        // is used. Any other view type is cast to SourcedListItem and its source
                        // icon's key is used.
                        if (listItem.viewType == 0) {
                            chatGroupSettingsActivity.showCharacterIcon((listItem as PortraitListItem).id!!)
                        } else {
                            chatGroupSettingsActivity.showSelectedIcon((listItem as SourcedListItem).source.id)
                        }
                    }
                }
            }
            // A FINISH_PREV_ACTIVITY flag closes this screen too; otherwise the returned room
            // settings replace roomInfo, which becomes null when the intent or extra is missing.
            7 -> {
                val chatRoomMemberSelectActivity = this.target as ChatRoomMemberSelectActivity
                val i3 = ChatRoomMemberSelectActivity.DEFAULT_INDEX
                if (intent != null && intent.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    chatRoomMemberSelectActivity.finish()
                } else {
                    chatRoomMemberSelectActivity.roomInfo = (if (intent != null) intent.getSerializableExtra(ResourceKeys.CHAT_ROOM_SETTINGS) else null) as GroupCrest?
                }
            }
            // Only asks the presenter to refresh when it is stale, and does nothing before a
            // presenter exists.
            8 -> {
                val fellowshipActivity = this.target as FellowshipActivity
                val defaultValue = FellowshipActivity.DEFAULT_VALUE
                val fellowshipPresenter = fellowshipActivity.fellowshipPresenter
                if (fellowshipPresenter != null) {
                    fellowshipPresenter.refreshIfStale()
                } else {
                    return
                }
            }
            9 -> {
                val itemPossessionActivity = this.target as ItemPossessionActivity
                val stringExtra2 = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                // Set only after a purchase reported by ItemMarketListingActivity; nothing in this
                // handler clears pendingFlag.
                if (stringExtra2 != null && stringExtra2.hashCode() == 164094052 && stringExtra2 == "ItemMarketListingActivity" && intent.getBooleanExtra("PURCHASE", false)) {
                    itemPossessionActivity.pendingFlag = true
                }
            }
            12 -> {
                val marketListingRetainerSelectActivity = this.target as MarketListingRetainerSelectActivity
                val i5 = MarketListingRetainerSelectActivity.NO_DELAY
                val stringExtra3 = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                // Results from the sales notification settings always finish this screen; REFRESH
                // true first updates listings when a presenter exists. For example, source matched
                // with REFRESH false finishes without touching the presenter.
                if (stringExtra3 != null && stringExtra3.hashCode() == 839605476 && stringExtra3 == "MarketSalesNotificationSettingActivity") {
                    if (intent.getBooleanExtra("REFRESH", false)) {
                        val retainerPresenter = marketListingRetainerSelectActivity.presenter
                        if (retainerPresenter != null) {
                            retainerPresenter.updateListings()
                        }
                        marketListingRetainerSelectActivity.finishWithTransition()
                        return
                    }
                    marketListingRetainerSelectActivity.finishWithTransition()
                    return
                }
                val marketListing = intent.getSerializableExtra("SELECTION") as MarketListing?
                if (marketListing != null) {
                    val presenter = marketListingRetainerSelectActivity.presenter
                    if (presenter != null) {
                        // The overlay goes up before the request launches so the user sees loading
                        // while it runs.
                        presenter.view.setLoadingOverlay(true)
                        // The request is built from the listing's retainer id, and the listing and
                        // presenter are handed along through RetainerSelectionSaver and
                        // ViewRefresher; with a null presenter the selection is dropped and the
                        // screen stays open.
                        WorldRequests.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ ResumeListingRequestCoroutine(marketListing.item.retainerId)(it) }, null, RetainerSelectionSaver(marketListing, presenter), null, ViewRefresher(presenter), false, false, null))
                        return
                    }
                    return
                }
                marketListingRetainerSelectActivity.finishWithTransition()
            }
            13 -> {
                val marketPurchaseCategorySelectActivity = this.target as MarketPurchaseCategorySelectActivity
                val i6 = MarketPurchaseCategorySelectActivity.DEFAULT_CATEGORY
                val stringExtra4 = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                if (stringExtra4 != null) {
                    if (stringExtra4.hashCode() != 164094052 || stringExtra4 != "ItemMarketListingActivity") {
                        // Only a refresh from the favorite notification settings reloads check
                        // times and refreshes the current category without the two flags.
                        if (stringExtra4.hashCode() == 1386067932 && stringExtra4 == "MarketFavoriteNotificationSettingActivity" && intent.getBooleanExtra("REFRESH", false)) {
                            marketPurchaseCategorySelectActivity.checkTimes = MarketDao.loadCheckTimes()
                            val categoryPresenter = marketPurchaseCategorySelectActivity.presenter
                            if (categoryPresenter != null) {
                                categoryPresenter.refreshWorld(marketPurchaseCategorySelectActivity.categoryKey, false, false)
                            }
                            // Page 1 is expected to be the favorites fragment and page 0 the
                            // category fragment; the nullable cast still throws if a page of
                            // another type sits there.
                            val marketFavoriteFragment = marketPurchaseCategorySelectActivity.pages[1] as MarketFavoriteFragment?
                            if (marketFavoriteFragment != null) {
                                val favoriteAdapter = marketFavoriteFragment.adapter
                                if (favoriteAdapter != null) {
                                    // The index counts every favorite, not only notified ones, so
                                    // notifyItemChanged receives the item's position in the full adapter list. For
                                    // example, if items 0 and 2 notify, it gets 0 and then 2.
                                    var index = 0
                                    for (listItem2 in favoriteAdapter.currentList) {
                                        if ((listItem2 as FavoriteMarketItem).notify == true) {
                                            favoriteAdapter.notifyItemChanged(index)
                                        }
                                        index++
                                    }
                                }
                                // Passes true when no check times were loaded from the database.
                                marketFavoriteFragment.updateFavoriteNotice(marketPurchaseCategorySelectActivity.checkTimes.isEmpty())
                            }
                        }
                    } else {
                        // Check times and favorite mode are updated on every return from the
                        // listing screen, but the favorite list is rebuilt only when
                        // FAVORITE_UPDATED is set.
                        marketPurchaseCategorySelectActivity.checkTimes = MarketDao.loadCheckTimes()
                        marketPurchaseCategorySelectActivity.favoriteMode = intent.getBooleanExtra(ResourceKeys.FAVORITE_MODE, false)
                        if (intent.getBooleanExtra(ResourceKeys.FAVORITE_UPDATED, false)) {
                            // The stored last check time and the freshly loaded favorites are
                            // bound to the dialog helper before showItems redraws them.
                            val lastCheckTime = CloseUtil.readLong("favorite_market")
                            val loadFavoriteItems = MarketDao.loadFavoriteItems()
                            FavoriteDialogHelper.bindItems(loadFavoriteItems)
                            marketPurchaseCategorySelectActivity.showItems(lastCheckTime, loadFavoriteItems, true)
                            val categorySelectFragment = marketPurchaseCategorySelectActivity.pages[0] as CategorySelectFragment?
                            categorySelectFragment?.let { cs ->
                                if (cs.panelState == 1) {
                                    // Runs only when the category fragment's panelState is 1; the
                                    // loading indicator is hidden whether or not category views
                                    // exist, and the adapter is refreshed only when they do.
                                    val marketFavoriteListingsView = cs.categoryViews
                                    if (marketFavoriteListingsView == null) {
                                        cs.setLoadingVisible(false)
                                    } else {
                                        marketFavoriteListingsView.itemAdapter?.notifyDataSetChanged()
                                        cs.setLoadingVisible(false)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    return
                }
            }
            14 -> {
                val recycleBoxActivity = this.target as RecycleBoxActivity
                val i7 = RecycleBoxActivity.INITIAL_VALUE
                val stringExtra5 = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                if (stringExtra5 != null) {
                    if (stringExtra5.hashCode() != 164094052 || stringExtra5 != "ItemMarketListingActivity") {
                        return
                    }
                    // Both PURCHASE checks read the same extra, so after a purchase the currency
                    // query is queued and purchase is set, and without one neither happens.
                    if (intent.getBooleanExtra("PURCHASE", false)) {
                        val recycleItemHandler = recycleBoxActivity.presenter
                        if (recycleItemHandler != null) {
                            // The query is queued on the presenter's data source for its current
                            // character; a null presenter skips the query but purchase is still
                            // set.
                            recycleItemHandler.dataSource.enqueue(CoroutineTask(CurrencyQueryCallback(null, recycleItemHandler, recycleItemHandler.characterId)))
                        }
                    }
                    if (!intent.getBooleanExtra("PURCHASE", false)) {
                        return
                    }
                    recycleBoxActivity.purchase = true
                } else {
                    return
                }
            }
            // Requires shareParams to be non-null when FINISH_PREV_ACTIVITY is set, since !!
            // throws otherwise; without the flag the result is ignored.
            16 -> {
                val scheduleShareOptionSelectActivity = this.target as ScheduleShareOptionSelectActivity
                if (intent!!.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    val serializableExtra = intent.getSerializableExtra(ResourceKeys.CHAT_ROOM_SETTINGS) as GroupCrest?
                    val shareParams = scheduleShareOptionSelectActivity.shareParams!!
                    shareParams.progress = 5
                    shareParams.state = serializableExtra
                    scheduleShareOptionSelectActivity.finish()
                    // Called after finish so the closing screen uses the hold and slide-to-right
                    // animations.
                    scheduleShareOptionSelectActivity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
                }
            }
            17 -> {
                val settingsActivity = this.target as SettingsActivity
                val i9 = SettingsActivity.DEFAULT_STATE
                settingsActivity.updateNewsNotification()
            }
            // Labels refresh only after a sound effect was picked; a null intent or another source
            // leaves them unchanged.
            18 -> {
                val soundEffectSettingActivity = this.target as SoundEffectSettingActivity
                val i10 = SoundEffectSettingActivity.NONE
                if (intent != null) {
                    val stringExtra6 = intent.getStringExtra(ResourceKeys.RESULT_SOURCE)
                    if (stringExtra6 != null && stringExtra6.hashCode() == -720895061 && stringExtra6 == "SoundEffectSelectActivity") {
                        soundEffectSettingActivity.refreshLabels()
                    }
                }
            }
            else -> {
                // Any kind not listed above is treated as the venture summary screen, so a wrong
                // kind here fails at this cast.
                val ventureSummaryActivity = this.target as VentureSummaryActivity
                val state = VentureSummaryActivity.defaultState
                val stringExtra7 = intent!!.getStringExtra(ResourceKeys.RESULT_SOURCE)
                if (stringExtra7 != null) {
                    // Either the task list or the request confirmation screen can report a
                    // requested venture; only VENTURE_REQUESTED true marks it and finishes.
                    if (stringExtra7.hashCode() == -664081787 && stringExtra7 == "VentureTaskListActivity" || stringExtra7.hashCode() == 752709555 && stringExtra7 == "VentureRequestConfirmActivity") {
                        if (intent.getBooleanExtra("VENTURE_REQUESTED", false)) {
                            ventureSummaryActivity.requested = true
                            ventureSummaryActivity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the parameterless overload so the same dismissal logic can be called without a
     * PopupMenu.
     */
    override fun onDismiss(menu: PopupMenu) = onDismiss()

    fun onDismiss() {
        when (this.kind) {
            11 -> {
                val marketListingRetainerItemsActivity = this.target as MarketListingRetainerItemsActivity
                // Either adapter may be missing, in which case dismissal changes nothing.
                val pageAdapter = marketListingRetainerItemsActivity.pageAdapter ?: return
                val listingAdapter = pageAdapter.listingAdapter ?: return
                // Selection index -1 clears the highlighted listing once its popup menu closes.
                listingAdapter.setSelection(-1, false)
            }
            else -> {
                // Every kind other than 11 is treated as the reaction submenu, whose container is
                // hidden if present.
                val reactionSubmenuController = this.target as ReactionSubmenuController
                reactionSubmenuController.containerView?.visibility = View.GONE
            }
        }
    }

    override fun onFailure(exception: Exception) {
        val chatMembersLoader = this.target as ChatMembersLoader
        // When the exception's error key is the Firestore unavailable code, the dialog gets a
        // ChatMembersCallback around this loader; any other error shows the plain dialog.
        if (ErrorDialogs.throwableErrorKey(exception) == "FIRFirestoreErrorCodeUnavailable") {
            chatMembersLoader.view.showErrorDialog(exception, ChatMembersLoader.ChatMembersCallback(chatMembersLoader))
        } else {
            chatMembersLoader.view.showErrorDialog(exception)
        }
    }

    override fun onRefresh() {
        when (this.kind) {
            // Kind 21 pulls ask the fellowship listener to retry; every other kind refreshes the
            // market favorites, and a missing listener or callback leaves the pull with no effect.
            21 -> {
                val fellowshipFragment = this.target as FellowshipFragment
                val i = FellowshipFragment.INITIAL_STATE
                val listener = fellowshipFragment.listener
                listener?.onRetry()
            }
            else -> {
                val marketFavoriteFragment = this.target as MarketFavoriteFragment
                val callback = marketFavoriteFragment.callback
                callback?.refresh()
            }
        }
    }

    /**
     * Returns false for menu items other than the two level sorts so they are left unhandled, and
     * true for those two even when the order does not change.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        var handled = false
        val ventureTaskListActivity = this.target as VentureTaskListActivity
        val i = VentureTaskListActivity.DEFAULT_LEVEL
        val selectedOrder = when (menuItem.itemId) {
            R.id.item_lv_asc -> SortOrder.LV_ASC
            R.id.item_lv_desc -> SortOrder.LV_DESC
            else -> return handled
        }
        handled = true
        // Nothing is updated when the chosen order matches the stored one. For example, with
        // LV_ASC stored, choosing item_lv_desc shows the LV_DESC label, stores its value and
        // redraws the list.
        if (selectedOrder != SortOrder.fromValue(ventureTaskListActivity.getViewModel().settings().sortOrder)) {
            ventureTaskListActivity.showSortOrderLabel(selectedOrder)
            val sortOrder = selectedOrder.value
            val pendingSettings = ventureTaskListActivity.getViewModel().pendingSettings
            pendingSettings?.sortOrder = sortOrder
            // The new order is saved to the retainer settings for the signed-in character, and
            // pendingSettings, when present, gets the same value so the view model matches what is
            // stored.
            val retainerSettingsDao = SightDatabaseProvider.getInstance().getDatabase().retainerSettingsDao()
            retainerSettingsDao.updateSetting(sortOrder, SightApplication.instance.getMyCharacterId())
            // In history mode the setting is saved but the task list is not redrawn.
            if (ventureTaskListActivity.historyMode) {
                return handled
            }
            ventureTaskListActivity.showTasks(ventureTaskListActivity.currentTasks())
        }
        return handled
    }
}

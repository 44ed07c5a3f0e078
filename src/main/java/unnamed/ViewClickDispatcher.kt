/*
 * Serves as one click listener for many screens. It holds an untyped target object and an integer
 * action id, and on each click it casts the target to the type that id expects and runs one action
 * on it. The actions dismiss dialogs, close or open screens with transitions, toggle item detail
 * sections, reload web content, or start API requests through shared providers. Each `as` cast
 * throws ClassCastException at click time if the target's runtime type does not match the id. Any
 * id without its own branch falls through to the recycle-box action.
 */
package unnamed

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import collections.CollectionUtils2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce014
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.BlackListActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.serial.SightDatabaseHelper
import app.ui2.MessageDialog
import app.listeners.NewsArrivalActivity
import app.listeners.WidgetConfigureActivity
import app.listeners.WidgetRefreshTask
import app.model.InventoryModels
import app.market.ClearSessionAction
import app.market.DetailUpdateHandler
import app.market.FavoriteListCallback
import app.market.VentureRetainerSelectPresenterImpl
import app.market.ViewDismissAction
import app.provider.AnswerFellowshipEnqueteRequestData
import app.provider.BaseApiProvider
import app.provider.marketFavoriteNotificationRequest
import app.provider.SingletonHolder
import app.provider.WorldRequests
import activity.tracker.GameDataCache
import app.ui.MemberSelectFragment
import java.util.Collections

/** Shared click listener; [actionId] selects which action runs on [target]. */
class ViewClickDispatcher : View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 through 28 have their own branches, and every other
     * value, negatives included, runs the final else branch.
     */
    @JvmField
    val actionId: Int
    /**
     * The object the action works on. It is typed Any so one listener class can serve unrelated
     * screens, and each branch casts it to the type it needs.
     */
    @JvmField
    val target: Any

    /**
     * Nothing here checks that target fits actionId, so a wrong pairing only fails when the view
     * is first clicked.
     */
    constructor(target: Any, actionId: Int) {
        this.target = target
        this.actionId = actionId
    }

    override fun onClick(view: View) {
        val target = this.target
        // Fetched on every click, even though only the chat-name check and the item link branch
        // read from it.
        val gamedata = GameDataCache.instance
        when (this.actionId) {
            0 -> {
                (target as MinutePickerDialog).dismiss()
            }
            1 -> {
                // Passes the same clicked view on to the announcement's own listener; when none is
                // set, the click does nothing.
                val clickListener = (target as Announce014).clickListener
                clickListener?.onClick(view)
            }
            2 -> {
                val webView = target as CommonEmbeddedWebView
                // The loading state is set before the reload starts, so the view shows loading
                // while the page loads again.
                webView.setLoadState(CommonEmbeddedWebView.LoadState.LOADING)
                webView.binding.webView.reload()
            }
            3 -> {
                val details = target as SimpleItemDetails
                // The icon is chosen from the state before the flip: an expanded view gets the
                // slide-down icon and a collapsed one gets slide-up.
                details.iconExpand?.setText(if (details.isExpanded) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
                // Xor with true negates the flag, so each click alternates between expanded and
                // collapsed.
                details.isExpanded = details.isExpanded.xor(true)
                val subInfo = details.viewSubinfo
                if (subInfo != null) {
                    // GONE becomes VISIBLE, and both VISIBLE and INVISIBLE become GONE.
                    subInfo.setVisibility(if (subInfo.getVisibility() == View.GONE) View.VISIBLE else View.GONE)
                }
                val materiaSlots = details.recyclerMateriaSlots
                if (materiaSlots != null) {
                    // Read again after the toggle, so the slots take the opposite of the sub
                    // info's new state. When there is no sub info view, the slots are hidden.
                    val currentSubInfo = details.viewSubinfo
                    // Shown only while the sub info view is hidden
                    materiaSlots.setVisibility(if (currentSubInfo != null && currentSubInfo.getVisibility() == View.GONE) View.VISIBLE else View.GONE)
                }
            }
            4 -> {
                val retainerPresenter = target as VentureRetainerSelectPresenterImpl
                // Asks the presenter to load retainers again. The false and null arguments take
                // the meaning the presenter gives them.
                retainerPresenter.loadRetainers(false, null)
            }
            5 -> {
                val activity = target as WidgetConfigureActivity<*>
                val config = activity.getConfig()
                // With no config the click does nothing and the activity stays open.
                if (config != null) {
                    // The settings are saved first. The widget is then refreshed at once and again
                    // 500 ms later, and the activity returns RESULT_OK with the widget id under
                    // "appWidgetId", the key AppWidgetManager uses for widget ids.
                    config.save()
                    val widgetId = config.widgetId
                    val manager = AppWidgetManager.getInstance(activity)
                    activity.refreshWidget(activity, manager, widgetId)
                    // The delayed refresh runs on the main looper and keeps references to the
                    // activity and manager until it runs, even after finish.
                    Handler(Looper.getMainLooper()).postDelayed(WidgetRefreshTask(activity, manager, widgetId), 500L)
                    val result = Intent()
                    result.putExtra("appWidgetId", widgetId)
                    activity.setResult(Activity.RESULT_OK, result)
                    activity.finish()
                }
            }
            6 -> {
                val activity = target as BlackListActivity
                // The safe call makes the click a no-op until the list view exists.
                activity.blackListView?.scrollToPosition(0)
            }
            7 -> {
                val activity = target as BlockListActivity
                activity.blockListView.scrollToPosition(0)
            }
            8 -> {
                val activity = target as CharacterActivity
                activity.finish()
                // Called after finish so the closing screen holds while sliding to the bottom.
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
            9 -> {
                val activity = target as ChatGroupSettingsActivity
                // An empty name shows the dialog text stored under "Chat_Make_Ng_Empty" and keeps
                // the screen open. Otherwise the flag is set before the screen closes with a slide
                // to the right.
                if (activity.inputName.getText().isEmpty()) {
                    val message = gamedata.findDialogByName("Chat_Make_Ng_Empty")
                    MessageDialog(activity, message, null).show()
                } else {
                    activity.finishPrevActivity = true
                    activity.finish()
                    activity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
                }
            }
            10 -> {
                val activity = target as ChatRoomMemberSelectActivity
                // A missing fragment for the current tab ends the click. A fragment of another
                // type throws on the cast.
                val fragment = activity.tabFragments.get(activity.currentTab) as MemberSelectFragment? ?: return
                // Selecting position 0 moves the member list back to its top.
                fragment.expandableList?.setSelection(0)
            }
            11 -> {
                val activity = target as CurrencyShopActivity
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
            12 -> {
                val messageDialog = target as MessageDialog
                messageDialog.dismiss()
            }
            13 -> {
                val activity = target as EditHomeMenuActivity
                activity.startActivity(Intent(activity, HomeStyleSettingActivity::class.java))
                // Gives the newly opened style settings screen a slide-in from the right.
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            14 -> {
                val activity = target as FavoriteListActivity
                // Switches the favorites list into selection mode by setting the title, flagging
                // and redrawing the adapter, sliding the footer in, updating the empty state and
                // advancing the switcher. Each nullable part is skipped when it is not set.
                activity.setTitleRes(R.string.a022_title)
                val adapter = activity.adapter
                if (adapter != null) {
                    adapter.selectionMode = true
                    adapter.notifyDataSetChanged()
                }
                val footer = activity.footer
                if (footer != null) {
                    footer.setVisibility(View.VISIBLE)
                    footer.startAnimation(AnimationUtils.loadAnimation(footer.getContext(), R.anim.slide_from_bottom))
                }
                activity.updateEmptyState()
                val switcher = activity.switcher
                if (switcher != null) {
                    // Advances the switcher by one child, so repeated clicks keep stepping through
                    // its children.
                    switcher.showNext()
                }
            }
            15 -> {
                val activity = target as FcChatCreateActivity
                activity.presenter.createChatRoom(activity.fcDetail.fcid)
            }
            16 -> {
                val activity = target as FellowshipEnqueteActivity
                // Without a presenter nothing happens, and no loading overlay appears.
                val enquetePresenter = activity.presenter ?: return
                // Captured here as a val, so the request lambda uses the index selected at click
                // time.
                val selectedIndex = activity.selectedIndex
                // The overlay is turned on before the request starts. The request data gets
                // DetailUpdateHandler and ViewDismissAction, both built on this presenter, in its
                // third and fifth positions.
                enquetePresenter.enqueteView.setLoadingOverlay(true)
                val apiProvider = SingletonHolder.getInstance()
                val fellowshipId = enquetePresenter.fellowshipId
                val enqueteId = enquetePresenter.enqueteId
                val updateHandler = DetailUpdateHandler(enquetePresenter)
                val dismissAction = ViewDismissAction(enquetePresenter)
                // The request body is built lazily by the lambda from the argument the provider
                // passes in, together with the ids and index captured above.
                apiProvider.launchRequest(BaseApiProvider.ApiRequestData({ AnswerFellowshipEnqueteRequestData(it, fellowshipId, enqueteId, selectedIndex) }, null, updateHandler, null, dismissAction, false, false, null))
            }
            17 -> {
                val activity = target as FirestoreChatMemberListActivity
                val intent = Intent(activity, ChatRoomMemberSelectActivity::class.java)
                // The member select screen opens in editing mode for this room and receives the
                // room id and icon.
                intent.putExtra("RID", activity.rid)
                intent.putExtra("MEMBER_EDITING", true)
                intent.putExtra("ICON", activity.icon)
                val memberPresenter = activity.presenter
                // Everyone except the current character
                val participantIds = if (memberPresenter == null) {
                    null
                } else {
                    val others = ArrayList<String>()
                    // Example: members A, B and C with B as the current character gives [A, C].
                    // Duplicates of other ids are kept.
                    for (cid in CollectionUtils2.copyOf(memberPresenter.memberCids)) {
                        if (cid == SightApplication.instance.getCharacterId()) {
                            continue
                        }
                        others.add(cid)
                    }
                    others
                }
                // Both branches launch the same screen with the same transition. The only
                // difference is whether the PARTICIPANT_IDS extra is added, which is skipped when
                // there is no presenter or no member other than the current character.
                if (participantIds == null || participantIds.isEmpty()) {
                    activity.activityResultLauncher.launch(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                } else {
                    intent.putExtra("PARTICIPANT_IDS", ArrayList<String>(participantIds))
                    activity.activityResultLauncher.launch(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                }
            }
            18 -> {
                val activity = target as FirestoreMessageDetailActivity
                // Opens the reaction panel by passing 1 to the activity's switch method.
                activity.switchReactionPanel(1)
            }
            19 -> {
                val activity = target as FirestoreTalkRoomActivity
                // Without a presenter the click does nothing; otherwise the presenter deletes the
                // room.
                val talkPresenter = activity.presenter ?: return
                talkPresenter.deleteRoom()
            }
            20 -> {
                val activity = target as ItemDetailsActivity
                // An hq of exactly 1 uses the HQ link key and any other value uses NQ. Example: hq
                // 0 reads "LINK_LDST_EDB_NQ", falling back to getStringByKey when the game string
                // is empty, then fills the template with the item id.
                val url = if (activity.hq == 1) {
                    val itemId = activity.itemId
                    var urlTemplate = gamedata.getGameStringByKey("LINK_LDST_EDB_HQ")
                    if (urlTemplate.isEmpty()) {
                        urlTemplate = gamedata.getStringByKey("LINK_LDST_EDB_HQ")
                    }
                    ResourceUtil.ResourceHelper.resolveString(activity, urlTemplate, Collections.singletonList(itemId))
                } else {
                    val itemId = activity.itemId
                    var urlTemplate = gamedata.getGameStringByKey("LINK_LDST_EDB_NQ")
                    if (urlTemplate.isEmpty()) {
                        urlTemplate = gamedata.getStringByKey("LINK_LDST_EDB_NQ")
                    }
                    ResourceUtil.ResourceHelper.resolveString(activity, urlTemplate, Collections.singletonList(itemId))
                }
                // The resolved link is sent as a VIEW intent through the activity's chooser.
                val viewIntent = Intent("android.intent.action.VIEW")
                viewIntent.setData(Uri.parse(url))
                activity.startChooserIntent(viewIntent)
            }
            21 -> {
                val activity = target as ItemMergeActivity
                val intent = Intent(activity, HomeActivity::class.java)
                // If HomeActivity is already in the back stack, CLEAR_TOP closes every activity
                // above it, including this merge screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            }
            22 -> {
                val activity = target as LoginActivity
                // Open databases are closed and the stored token is removed before restarting.
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so the splash screen
                // starts in a fresh task.
                SightDatabaseHelper.closeAll()
                SettingUtil.removeKey("app_token")
                val intent = Intent(activity, SplashActivity::class.java)
                intent.setAction("android.intent.action.MAIN")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
            23 -> {
                val activity = target as MarketFavoriteNotificationSettingActivity
                // Holds at most one id. A null timeframe or an id of -1 leaves it empty, and the
                // empty list is still sent.
                val indexes = ArrayList<Int>()
                val timeframe = activity.selectedTimeframe
                if (timeframe != null) {
                    val index = timeframe.id
                    if (index != -1) {
                        indexes.add(index)
                    }
                }
                // The presenter is checked only after the list is built; when it is null, no
                // loading is shown and no request starts.
                val favoritePresenter = activity.presenter ?: return
                activity.showLoading2()
                val apiProvider = WorldRequests.getInstance()
                val callback = FavoriteListCallback(indexes, favoritePresenter)
                val clearAction = ClearSessionAction(favoritePresenter)
                // The same indexes list goes to both the callback and the request builder.
                apiProvider.launchRequest(BaseApiProvider.ApiRequestData({ marketFavoriteNotificationRequest(it, indexes) }, null, callback, null, clearAction, false, false, null))
            }
            24 -> {
                val activity = target as MarketListingRetainerItemsActivity
                val selectedItems = activity.selectedItems
                // An empty selection does nothing. Otherwise only the first selected item is used,
                // and the cast throws if it is not an inventory item entry.
                if (selectedItems.isEmpty()) {
                    return
                }
                val item = selectedItems.get(0) as InventoryModels.ItemEntry
                val intent = Intent(activity, ItemMarketHistoryActivity::class.java)
                intent.putExtra("ITEM", item)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            25 -> {
                val activity = target as MarketSalesNotificationSettingActivity
                // Resets the rows to a single blank row, then enables the confirm button only when
                // the view model reports the rows as valid.
                activity.viewModel.rows.clear()
                activity.viewModel.addBlankRow()
                val items = activity.viewModel.rows
                val confirmButton = activity.confirmButton
                confirmButton?.setEnabled(activity.viewModel.isValid())
                // When the adapter is missing, the rows are still reset but not pushed to any
                // list.
                val timeRangeAdapter = activity.timeRangeAdapter ?: return
                // Items is the same list object as viewModel.rows, so the adapter receives the
                // freshly reset rows.
                timeRangeAdapter.setItems(items)
            }
            26 -> {
                val activity = target as NewsArrivalActivity
                // Without a web view the click does nothing; otherwise the stored URL loads again.
                val webView = activity.webView ?: return
                webView.loadUrl(activity.webUrl)
            }
            27 -> {
                val activity = target as NewArrivalNewsArticleListActivity
                // At index 0 or below there is no earlier article, so nothing happens. Example:
                // index 3 shows the loading view, becomes 2, and opens the article at position 2.
                if (activity.currentIndex <= 0) {
                    return
                }
                val loadingView = activity.loadingView
                loadingView?.setVisibility(View.VISIBLE)
                activity.currentIndex = activity.currentIndex - 1
                val article = activity.newsList.get(activity.currentIndex)
                activity.showArticle(article.url)
            }
            28 -> {
                val activity = target as NewsActivity
                // Leaves it to the news activity to load its URL again.
                activity.loadNewsUrl()
            }
            else -> {
                // Reached by any action id other than 0 through 28.
                val activity = target as RecycleBoxActivity
                // Nothing happens unless both a selected item and a presenter exist; then the
                // presenter recycles that item.
                val selectedItem = activity.selectedItem ?: return
                val recyclePresenter = activity.presenter ?: return
                recyclePresenter.recycle(selectedItem)
            }
        }
    }
}

/*
 * Runs one of 28 numbered screen actions, or a fallback for any other number, when a view is
 * clicked. The integer fixed at construction picks the branch, and the untyped target is cast to
 * the class that branch expects. Many branches only forward to a method on that target: presenters
 * reload, activities close with a transition, dialogs dismiss. Others build intents or dialogs
 * inline. No state is kept between clicks, and each branch works only on its target, the shared
 * game data cache and app settings.
 */
package unnamed

import app.listeners.NewsArrivalActivity
import app.listeners.WebDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.dto.AddressBookCharacterDto
import app.sight.ranking.DataRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FellowshipEnqueteResultActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.quanefen.sight.view.ItemDetailsActivity
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketFavoriteNotificationSettingActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.StorageSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.enums.ChatRoomType
import app.ui.CharacterActions
import activity.tracker.GameDataCache
import app.provider.BaseApiProvider
import app.ui2.MessageDialog
import app.market.ProductListPresenter
import app.market.RetainerMarketPresenter
import app.market.VentureRetainerSelectPresenterImpl
import app.chat.serial.SightDatabaseHelper
import java.util.Calendar

/**
 * Shared click listener that runs one of several screen actions, chosen by [actionId],
 * on the given [target].
 */
class ActionClickListener(val target: Any?, val actionId: Int) : View.OnClickListener {

    /**
     * The clicked view v is never read; all input comes from target and actionId. Each branch
     * casts with a plain as, so a target of another type throws ClassCastException at click time,
     * not at construction. A null target also fails the cast in every branch except 22.
     */
    override fun onClick(v: View?) {
        // Local alias for the GameDataCache object, used by branches 7 and 13 to look up named
        // dialog definitions.
        val gameDataCache = GameDataCache
        when (actionId) {
            // Opens the app's store listing through whatever view BaseApiProvider.currentView()
            // returns rather than through the target, so the ?. call skips the launch when no view
            // is current.
            1 -> {
                target as BaseApiProvider
                try {
                    // The market: scheme intent is tried first. Only ActivityNotFoundException
                    // from it leads to the https fallback, and a failure of the fallback itself is
                    // not caught here.
                    BaseApiProvider.currentView()?.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.square_enix.android_googleplay.ffxivcomapp_n")
                    ))
                } catch (e: ActivityNotFoundException) {
                    // No store app installed: fall back to the web store page
                    BaseApiProvider.currentView()?.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.square_enix.android_googleplay.ffxivcomapp_n")
                    ))
                }
            }

            // Restarts the app at the splash screen. The database helpers are closed before the
            // new intent is launched, and NEW_TASK with CLEAR_TASK removes every existing activity
            // in the task, so Back cannot return to the old screens.
            2 -> {
                val activity = target as SightBaseActivity
                SightDatabaseHelper.closeAll()
                val intent = Intent(activity, SplashActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }

            3 -> {
                val presenter = target as ProductListPresenter
                presenter.loadProducts()
            }

            4 -> {
                val presenter = target as RetainerMarketPresenter
                presenter.fetchRetainers()
            }

            // The loading indicator is turned on before the retainer load starts; the arguments
            // false and null are passed as they stand.
            5 -> {
                val presenter = target as VentureRetainerSelectPresenterImpl
                presenter.view.setLoading(true)
                presenter.loadRetainers(false, null)
            }

            6 -> {
                val activity = target as AddressBookActivity
                // A missing switch counts as unchecked. The setting is saved before the list is
                // filtered again.
                // Checked (the default) lists every character, unchecked only app users, as
                // filterAddressBook reads the same setting when the list loads.
                val isChecked = activity.filterActiveSwitch?.isChecked ?: false
                SettingUtil.saveBoolean("is_filter_active", isChecked)
                if (isChecked) {
                    val viewModel = activity.addressBookViewModel
                    // Copying into a LinkedHashMap keeps the live map's section order. The
                    // in-place setValue calls below then change only this copy, not the value held
                    // by addressBookMap.
                    val currentData = viewModel.addressBookMap.value?.let { LinkedHashMap(it) }
                    // If the address book has no value yet, the click only saves the setting.
                    if (currentData != null) {
                        viewModel.filteredSections.value = viewModel.filterAddressBook(currentData)
                    }
                } else {
                    val viewModel = activity.addressBookViewModel
                    val currentData = viewModel.addressBookMap.value?.let { LinkedHashMap(it) }
                    if (currentData != null) {
                        // Each section's profiles are replaced by copies that keep only characters
                        // with isSightUser set. For example, a profile holding user A and non-user
                        // B becomes one holding only A, and a profile with no users stays in the
                        // section with an empty list. The original profile objects are left
                        // untouched.
                        currentData.entries.forEach { entry -> entry.setValue(entry.value.map { profile -> profile.copy(characters = profile.characters.filter { character -> character.isSightUser }) }) }
                        viewModel.filteredSections.value = viewModel.filterAddressBook(currentData)
                    }
                }
            }

            7 -> {
                val activity = target as AgeVerificationActivity
                // A missing input field turns into 0, which fails the year check below.
                val yearStr = activity.yearInput?.text
                val monthStr = activity.monthInput?.text

                try {
                    // Non-numeric text makes toInt throw NumberFormatException, which leads to the
                    // same invalid-date dialog as an out-of-range value.
                    val year = yearStr?.toString()?.toInt() ?: 0
                    val month = monthStr?.toString()?.toInt() ?: 0
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR)

                    // Accepted years run from 1900 up to the year before the current one, and
                    // months run from 1 to 12. So 1899, the current year itself and month 13 are
                    // all rejected. Only year and month are asked for and passed on to
                    // showAgeConfirmDialog.
                    if (year < 1900 || year >= currentYear || month < 1 || month > 12) {
                        val dialog = MessageDialog(
                            activity,
                            gameDataCache.findDialogByName("Payment_AgeCheck_Invalid"), null
                        )
                        dialog.show()
                    } else {
                        activity.showAgeConfirmDialog(year, month)
                    }
                } catch (e: NumberFormatException) {
                    val dialog = MessageDialog(
                        activity,
                        gameDataCache.findDialogByName("Payment_AgeCheck_Invalid"), null
                    )
                    dialog.show()
                }
            }

            // Puts the block list into selection mode. The title changes, the adapter redraws with
            // selection enabled, and the footer is made visible and slides in from the bottom. Its
            // contents are then refreshed, and the action view flips to its next child.
            8 -> {
                val activity = target as BlockListActivity
                activity.setTitleRes(R.string.a012_title)
                val adapter = activity.blockListAdapter
                adapter.selectionEnabled = true
                adapter.notifyDataSetChanged()
                activity.footer.visibility = View.VISIBLE
                activity.footer.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity.footer.context,
                        R.anim.slide_from_bottom
                    )
                )
                activity.updateFooter()
                activity.actionView.showNext()
            }

            9 -> {
                val activity = target as CharacterConfirmationActivity
                // Closes the screen with the hold and slide-to-bottom pair, the same close that
                // branch 23 uses.
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }

            10 -> {
                val activity = target as ChatRoomListActivity
                // Nothing scrolls when fcFragment is null; otherwise chatScroll is returned to its
                // top-left origin.
                val fragment = activity.fcFragment ?: return
                fragment.chatScroll?.scrollTo(0, 0)
            }

            11 -> {
                val activity = target as ChatRoomMemberSelectActivity
                val selectedIds = ArrayList(activity.selectedCids)
                val initialIds = ArrayList(activity.initialCids)

                // This path covers zero or several selected members. In a GROUP room, only IDs not
                // in the initial selection are added, and the branch ends. For example, initial
                // [a] and selected [a, b, c] adds [b, c]. Any other room type opens group settings
                // instead.
                if (selectedIds.size != 1) {
                    val roomId = activity.roomId
                    if (roomId != null) {
                        // A fresh DataRepository is created for each lookup. A missing record or
                        // room leaves roomType null, which falls through to the group-settings
                        // path.
                        val roomDetail = DataRepository().getRoomRecord(roomId)
                        val roomType = roomDetail?.room?.getChatType()
                        if (roomType == ChatRoomType.GROUP) {
                            val newMemberIds = selectedIds.filter { item -> !initialIds.contains(item) }
                            activity.addMembersToRoom(roomId, newMemberIds)
                            return
                        }
                    }
                    val allIds = selectedIds.toMutableList()
                    // The user's own character ID is appended so that the participant list
                    // includes them. With nothing selected, the list holds only that ID.
                    allIds.add((activity.applicationContext as SightApplication).characterId)
                    val intent = Intent(activity, ChatGroupSettingsActivity::class.java)
                    intent.putExtra("CHAT_ROOM_SETTINGS", activity.roomInfo)
                    intent.putStringArrayListExtra("PARTICIPANT_IDS", ArrayList(allIds))
                    activity.activityResultLauncher.launch(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                } else {
                    // Exactly one member is selected. In a GROUP room that member is passed to
                    // addMembersToRoom even if it was in the initial selection, unlike the
                    // multi-select path, which filters those out.
                    val targetCid = selectedIds.iterator().next()
                    val roomId = activity.roomId
                    if (roomId != null) {
                        val roomDetail = DataRepository().getRoomRecord(roomId)
                        val roomType = roomDetail?.room?.getChatType()
                        if (roomType == ChatRoomType.GROUP) {
                            activity.addMembersToRoom(roomId, listOf(targetCid))
                            return
                        }
                    }
                    // If the only selection is the single member who was initially selected, the
                    // screen just closes. Otherwise, navigatingToTalkRoom is set before
                    // startTalkWithMember, so later taps do nothing; this branch never resets it.
                    if (initialIds.size == 1 && initialIds.contains(targetCid)) {
                        activity.finish()
                        activity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
                    } else if (!activity.navigatingToTalkRoom) {
                        activity.navigatingToTalkRoom = true
                        activity.startTalkWithMember(targetCid)
                    } else return
                }
            }

            12 -> {
                val dialog = target as WebDialog
                // The loader is cancelled before the dialog is dismissed.
                dialog.cancelLoader()
                dialog.dialog.dismiss()
            }

            13 -> {
                val activity = target as CurrencyShopActivity
                val dialog = MessageDialog(
                    activity,
                    gameDataCache.findDialogByName("Payment_InfoCoin"), null
                )
                val inflater = activity.layoutInflater
                val container = dialog.bottomContainer
                // Each inflate uses the dialog's bottom container for layout params but does not
                // attach the view. The views are added only by the addToBottomContainer call
                // below.
                val balanceLayout = inflater.inflate(R.layout.dialog221, container, false) as RelativeLayout
                val txtCount = balanceLayout.findViewById<TextView>(R.id.txt_count)
                val coins = activity.mogCoins
                // The total is paid plus free: with 120 paid and 30 free coins, it shows
                // formatInt(150). When mogCoins is null, the total, paid and free counts all show
                // the count-error string.
                val totalValue = coins?.let {
                    NumberUtil.formatInt(it.paid + (it?.free ?: 0))
                } ?: activity.getString(R.string.common_format_count_error)
                txtCount.text = totalValue
                val headerView = TextView(activity)
                headerView.setText(R.string.pa013_header_classification)
                // These padding values are in pixels, since View.setPadding takes pixels.
                headerView.setPadding(0, 8, 0, 8)
                headerView.gravity = Gravity.CENTER_HORIZONTAL
                val coinBalanceView = inflater.inflate(R.layout.dialog222, container, false) as RelativeLayout
                coinBalanceView.findViewById<TextView>(R.id.txt_label).setText(R.string.pa013_header_payed_coin)
                val txtCount2 = coinBalanceView.findViewById<TextView>(R.id.txt_count)
                val paidValue = if (coins != null) NumberUtil.formatInt(coins.paid) else activity.getString(R.string.common_format_count_error)
                txtCount2.text = paidValue
                val coinBalanceView2 = inflater.inflate(R.layout.dialog222, container, false) as RelativeLayout
                coinBalanceView2.findViewById<TextView>(R.id.txt_label).setText(R.string.pa013_header_free_coin)
                val txtCount3 = coinBalanceView2.findViewById<TextView>(R.id.txt_count)
                val freeValue = if (coins != null) NumberUtil.formatInt(coins.free) else activity.getString(R.string.common_format_count_error)
                txtCount3.text = freeValue
                val infoLayout = inflater.inflate(R.layout.dialog202, container, false) as LinearLayout
                infoLayout.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa013_guide_coin)
                // The views are passed in the order total, section header, paid, free, guide note.
                dialog.addToBottomContainer(
                    balanceLayout,
                    headerView,
                    coinBalanceView,
                    coinBalanceView2,
                    infoLayout
                )
                dialog.show()
            }

            14 -> {
                val dialog = target as MessageDialog
                dialog.dismiss()
            }

            15 -> {
                val activity = target as EorzeaAlarmActivity
                activity.clearFilters()
            }

            // Leaves selection mode on the favorites list. The title is reset, the adapter redraws
            // without selection, the footer hides and the empty state is rechecked. The switcher
            // then goes back to its previous child, and each step is skipped when its view or
            // adapter is null.
            16 -> {
                val activity = target as FavoriteListActivity
                activity.setTitleRes(R.string.a021_title)
                activity.adapter?.let { adapter ->
                    adapter.selectionMode = false
                    adapter.notifyDataSetChanged()
                }
                activity.footer?.hide()
                activity.updateEmptyState()
                activity.switcher?.showPrevious()
            }

            17 -> {
                val activity = target as FcChatCreateActivity
                // No dialog is shown when createJob is null.
                val dialogBuilder = activity.createJob ?: return
                dialogBuilder.show()
            }

            // Opens the survey results with the fellowship ID and start time, then finishes this
            // screen so Back from the results does not return here.
            18 -> {
                val activity = target as FellowshipEnqueteActivity
                val intent = Intent(activity, FellowshipEnqueteResultActivity::class.java)
                intent.putExtra("FID", activity.fellowshipId)
                intent.putExtra("STARTEDAT", activity.startedAt)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
                activity.finish()
            }

            19 -> {
                val activity = target as FellowshipRecruitingActivity
                // The refine dialog's selections are copied into the fields used by the search.
                // Choices made in the dialog therefore take effect only when this apply button is
                // clicked.
                activity.keyword = (activity.refineDialog?.findViewById<View>(R.id.input_keyword) as TextInput).text
                activity.targetIndex = activity.selectedTargetIndex
                activity.selectedActivityId = activity.activityIndex
                activity.languages = activity.checkedLanguages
                // The filter button is tinted to show that a filter is active, and the flag is set
                // before the dialog closes and the search runs.
                activity.tintFilterButton(true)
                activity.isSearching = true
                activity.refineDialog?.dismiss()
                activity.search()
            }

            20 -> {
                val activity = target as FirestoreGroupRoomActivity
                // Nothing is deleted when presenter is null.
                val viewModel = activity.presenter ?: return
                viewModel.deleteRoom()
            }

            21 -> {
                val activity = target as FirestoreMessageDetailActivity
                activity.switchReactionPanel(0)
            }

            22 -> {
                // The only branch that casts to a nullable type, so a null target just returns.
                val character = target as AddressBookCharacterDto? ?: return
                CharacterActions.showFor(character)
            }

            23 -> {
                val activity = target as ItemDetailsActivity
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }

            24 -> {
                val activity = target as ItemMergeActivity
                val intent = Intent(activity, StorageSelectActivity::class.java)
                // The selected item is sent for a result to the storage picker. If
                // activityResultLauncher is null the launch is skipped, but the slide transition
                // is still applied.
                intent.putExtra("SELECTED_INVENTORY", activity.selectedItem)
                activity.activityResultLauncher?.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }

            25 -> {
                (target as ItemPossessionActivity).onRetryDismiss()
            }

            26 -> {
                val activity = target as MarketFavoriteNotificationSettingActivity
                // Before the picker is shown, it moves to the index of the current timeframe; with
                // no timeframe selected it keeps whatever value it had.
                activity.selectedTimeframe?.let { mode ->
                    activity.picker?.value = activity.findPickerIndex(mode.id)
                }
                activity.pickerDialog?.show()
            }

            27 -> {
                val activity = target as MarketPurchaseConfirmActivity
                // Opens the currency shop on top of the purchase confirmation, which stays open
                // beneath it.
                activity.startActivity(Intent(activity, CurrencyShopActivity::class.java))
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }

            28 -> {
                val activity = target as NewsArrivalActivity
                activity.onContentReady()
            }

            else -> {
                // Handles every actionId outside 1 to 28, including 0 and negative values.
                val activity = target as NewArrivalNewsArticleListActivity
                // Moves forward only when a later article exists. With totalCount 5, index 3 moves
                // to 4, and at index 4 the click does nothing.
                if (activity.currentIndex < activity.totalCount - 1) {
                    activity.loadingView?.visibility = View.VISIBLE
                    // The pre-increment stores the new index on the activity before showArticle
                    // runs, while the loading view is already visible.
                    val idx = ++activity.currentIndex
                    activity.showArticle(activity.newsList.get(idx).url)
                }
            }
        }
    }
}

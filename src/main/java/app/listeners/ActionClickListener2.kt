/*
 * Dispatches one click to one of twenty-seven actions chosen by the integer kind fixed at
 * construction, casting the held target to the type that kind expects before calling into it. The
 * actions close screens with a slide transition, open menus, dialogs and sheets, check
 * schedule-share member selections, swap the direction of a currency transfer, copy or import
 * alarm command text, and toggle a purchase-list filter. Every kind not matched by 0 through 25
 * falls to the last branch, which treats target as a CategorySelectFragment. Most branches read or
 * write fields of the target directly, so each branch depends on the state its target type
 * exposes.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import app.character.ChatMessageViewHolder
import app.character.ScheduleConfig
import app.alarm.AlarmCommandParser
import app.alarm.AlarmScheduler
import app.alarm.WidgetCommandFactory
import app.home.PurchaseViewModel
import app.image.AnimationUtils2
import app.market.TermsOfServiceResponseHandler
import app.model4.ItemStatusHolder
import app.provider.LoginProvider
import app.sight.ranking.DataRepository
import app.ui.CategorySelectFragment
import app.ui.CharacterActions
import app.ui.CharacterDetailSheet
import app.ui.CharacterPortraitDialog
import app.ui.CharacterWebViewSheet
import app.ui.CurrencyTransferFragment
import app.ui.EorzeaAlarmImportSheet
import app.ui.EorzeaAlarmSheet
import app.ui.FellowshipDetailFragment
import app.ui.FellowshipFragment
import app.ui.ItemListFragment
import app.ui.MarketFavoriteFragment
import app.ui.MarketRetainerItemsFragment
import app.ui.RemoveLayoutListenerAlt
import app.ui.adapter.ScheduleAttendanceAdapter
import app.ui.adapter.ScheduleMemberAdapter
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

/**
 * Because target is typed Any and cast inside each branch, pairing a kind with the wrong target
 * type throws ClassCastException only when the view is clicked, not when the listener is built.
 */
class ActionClickListener2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts target for the rest of the branch, and
                // overrideTransition follows finish with the same hold and slide_to_right pair
                // used by kind 3's success path.
                target as ReportConfirmActivity
                target.finish()
                target.overrideTransition(
                    R.anim.hold,
                    R.anim.slide_to_right
                )
            }

            1 -> {
                target as PopupMenu
                target.show()
            }

            2 -> {
                target as ScheduleGroupResponseActivity
                // Reopens the response screen for the activity's own start time, passed as epoch
                // milliseconds from startTime.time.
                target.openResponseForTime(target.startTime.time, true)
            }

            3 -> {
                target as ScheduleMemberSelectActivity

                // 選択メンバの数や共有先のトーク・グループとの不一致をチェックし、
                // 異常があればエラーモーダルを出す
                var errorCode = ""
                // run exposes the activity's members unqualified, and return@run leaves only this
                // block, so a missing room record leaves errorCode empty and the screen closes as
                // on success.
                target.run {
                    val sharedSchedule = shareOptionParams
                    val changedIds = selectedMemberIds

                    if (sharedSchedule != null) {
                        // The schedule's progress value picks the rule set; a null
                        // shareOptionParams or any status other than the three listed leaves
                        // errorCode empty.
                        when (ItemStatusHolder.ItemStatus.fromValue(sharedSchedule.progress)) {
                            ItemStatusHolder.ItemStatus.ITEM_STATUS_CHAT ->
                                errorCode = when {
                                    // Checks run in order: a size above 1 gives Talk_Over, so the
                                    // next test only sees sizes 0 or 1 and catches 0. For example
                                    // [5, 7] gives Talk_Over, [] gives Member_Null and [5] against
                                    // cid 6 gives Talk_Missmatch. A null state, icon or cid makes
                                    // the mismatch test false, so one selected member then passes.
                                    1 < changedIds.size -> "Schedule_Share_Ng_Talk_Over"
                                    1 != changedIds.size -> "Schedule_Share_Ng_Member_Null"
                                    changedIds.any {
                                        sharedSchedule.state?.icon?.cid?.let { chatMemberId ->
                                            it != chatMemberId
                                        } ?: false
                                    } -> "Schedule_Share_Ng_Talk_Missmatch"

                                    else -> ""
                                }

                            ItemStatusHolder.ItemStatus.ITEM_STATUS_HOME_WORLD_FC_ROOM_LEADER ->
                                errorCode = when {
                                    0 == changedIds.size -> "Schedule_Share_Ng_Member_Null"
                                    // At least one selected id must be in highlightedMemberIds;
                                    // selecting [3, 4] passes when 4 is highlighted and gives
                                    // Group_Missmatch when only 9 is.
                                    changedIds.any { highlightedMemberIds.contains(it) } -> ""
                                    else -> "Schedule_Share_Ng_Group_Missmatch"
                                }

                            ItemStatusHolder.ItemStatus.ITEM_STATUS_RECRUITED -> {
                                // The room is looked up only when the recruited schedule carries a
                                // resource; without one errorCode stays empty.
                                if (sharedSchedule.resource != null) {
                                    val detail =
                                        DataRepository().getRoomRecord(sharedSchedule.resource!!.rid)
                                            ?: return@run
                                    // ルーム種別の並び順(0: トーク, 1: グループ)で判定
                                    when (detail.room.getChatType().ordinal) {
                                        0 ->
                                            errorCode = when {
                                                1 < changedIds.size -> "Schedule_Share_Ng_Talk_Over"
                                                1 != changedIds.size -> "Schedule_Share_Ng_Member_Null"
                                                // This line is reached only when exactly one id is
                                                // selected, so single() returns that id for
                                                // comparison with the room's talk member.
                                                detail.room.talkMemberCID != changedIds.single() -> "Schedule_Share_Ng_Talk_Missmatch"
                                                else -> ""
                                            }

                                        1 ->
                                            errorCode = when {
                                                0 == changedIds.size -> "Schedule_Share_Ng_Member_Null"
                                                // Passes when any selected id equals the cid of any
                                                // member of the looked-up room.
                                                changedIds.any { id -> detail.members.any { it.cid == id } } -> ""
                                                else -> "Schedule_Share_Ng_Group_Missmatch"
                                            }

                                        else -> {
                                            // それ以外のモードはエラー無し
                                        }
                                    }
                                }
                            }

                            else -> {
                                // それ以外のモードはエラー無し
                            }
                        }
                    }
                }
                // An empty code is the only path that sets resultFlag and closes the activity; any
                // other code keeps the screen open behind a dialog.
                if (errorCode.isEmpty()) {
                    target.resultFlag = true
                    target.finish()
                    target.overrideTransition(
                        R.anim.hold,
                        R.anim.slide_to_right
                    )
                } else {
                    // The error code doubles as the dialog name looked up in GameDataCache, and
                    // the dialog's cancel listener is a ViewClickDispatcher built with this
                    // activity and 4.
                    val dialogData =
                        GameDataCache.findDialogByName(errorCode)
                    val messageDialog = MessageDialog(target, dialogData, null)
                    messageDialog.onCancelListener =
                        ViewClickDispatcher(target, 4)
                    messageDialog.show()
                }
            }

            4 -> (target as ScheduleResponseActivity).submitResponse()

            5 -> (target as SoundEffectSettingActivity).openSelectScreen(
                "all"
            )

            // Nothing happens without a presenter; otherwise the loading overlay is shown before
            // the token registration retry starts, and a TermsOfServiceResponseHandler wrapping
            // the presenter receives its result.
            6 -> {
                target as TermsOfServiceActivity
                val presenter = target.presenter
                if (presenter != null) {
                    presenter.view.setLoadingOverlayVisible(true)
                    LoginProvider.getInstance()
                        .retryRegisterToken(TermsOfServiceResponseHandler(presenter))
                }
            }

            7 -> (target as VentureRetainerListActivity).requestPending =
                false

            8 -> (target as VentureSummaryActivity).dismissBlockingDialog()
            9 -> (target as VentureTaskListActivity).showTaskList()
            // With no listener set, the click does nothing.
            10 -> (target as ScheduleAttendanceAdapter).listener
                ?.onRetry()

            // Forwards the click through performClick, so whatever listener nextIcon has runs as
            // if it were tapped.
            11 -> (target as ScheduleAttendanceAdapter.AttendanceViewHolder).nextIcon
                .performClick()

            12 -> CharacterActions.open(
                (target as ScheduleMemberAdapter.ScheduleMemberItem).member
            )
            13 -> {
                target as ChatMessageViewHolder
                // The flag is flipped before the row is drawn again, so the row shows the new
                // state.
                target.showReaction = !target.showReaction
                target.bind()
            }

            14 -> {
                target as ScheduleConfig
                // The schedule is removed by its sid; with no listener nothing happens.
                target.listener?.removeSchedule(target.schedule.sid)
            }

            15 -> {
                target as CharacterDetailSheet
                // binding!! throws if the sheet's binding is null; a null section or character
                // makes the click do nothing.
                target.binding!!.section?.run {
                    character?.let { targetCharacter ->
                        val activity = target.activity

                        val fragmentManager = activity?.supportFragmentManager
                        // The tag lookup keeps a second portrait dialog from stacking on one
                        // already shown; when activity is null the lookup yields null and the
                        // dialog is still shown.
                        if (null == fragmentManager?.findFragmentByTag(
                                "CharacterPortraitDialog"
                            )
                        ) {
                            val portraitDialog = CharacterPortraitDialog()
                            val bundle = Bundle()
                            // The dialog reads the section's characterBodyUrl from its arguments
                            // under the key "imageUrl".
                            bundle.putString("imageUrl", characterBodyUrl)
                            portraitDialog.arguments = bundle
                            portraitDialog.show(
                                target.parentFragmentManager,
                                "CharacterPortraitDialog"
                            )
                        }
                    }
                }
            }

            16 -> {
                target as String
                // Here target is the URL string, and the host for the sheet is whichever activity
                // the application's tracker holds as current.
                val context = SightApplication.instance

                // 現在のアクティビティからFragmentManagerを取得
                val currentActivity = context.activityTracker.currentActivity
                // Nothing is shown when the current activity is not a FragmentActivity or the URL
                // is empty.
                if (currentActivity is FragmentActivity && target.isNotEmpty()) {
                    val fragmentManager = currentActivity.supportFragmentManager
                    // The tag lookup keeps only one web view sheet open at a time.
                    if (null == fragmentManager.findFragmentByTag(
                            "CharacterWebViewBottomSheetFragment"
                        )
                    ) {
                        // 指定URLを表示するBottomSheetを作成して表示
                        val bottomSheet = CharacterWebViewSheet(
                            target
                        )
                        bottomSheet.show(
                            fragmentManager,
                            "CharacterWebViewBottomSheetFragment"
                        )
                    }
                }
            }

            17 -> (target as CharacterPortraitDialog).dismiss()
            18 -> {
                target as CurrencyTransferFragment
                // The direction is read from whether baseEntry currently differs from
                // baseCharacter. If it differs, base and target are reset to their own characters
                // with the down icon and withdraw text; otherwise they are swapped so the target
                // character becomes the base, with the up icon and deposit text.
                val isWithdrawal = target.baseEntry != target.baseCharacter
                if (isWithdrawal) {
                    target.baseEntry = target.baseCharacter
                    target.targetEntry = target.targetCharacter
                    if (target.directionButton != null) {
                        target.directionButton!!.setText(R.string.ICON_item_transfer_down)
                    }
                    if (target.transferButton != null) {
                        target.transferButton!!.setActionIcon(R.string.ICON_item_transfer_down)
                        target.transferButton!!.setCommandText(R.string.i003_button_withdraw_gil)
                    }
                } else {
                    target.baseEntry = target.targetCharacter
                    target.targetEntry = target.baseCharacter
                    if (target.directionButton != null) {
                        target.directionButton!!.setText(R.string.ICON_item_transfer_up)
                    }
                    if (target.transferButton != null) {
                        target.transferButton!!.setActionIcon(R.string.ICON_item_transfer_up)
                        target.transferButton!!.setCommandText(R.string.i003_button_deposit_gil)
                    }
                }

                // ギル入力値を所持額以内に収める
                val inputGil = target.gilInput?.text
                // The amount is clamped against the new baseEntry chosen above. Empty input
                // becomes "0"; otherwise toInt throws NumberFormatException on text that is not an
                // Int. Holding counts as 0 when baseEntry or its gil is null; with 1200 held, an
                // input of 5000 becomes "1200" and 800 stays unchanged.
                if (inputGil == null || inputGil.isEmpty()) {
                    target.gilInput?.setText("0")
                } else {
                    val value = inputGil.toString().toInt()
                    val holding =
                        if (null == target.baseEntry || null == target.baseEntry!!.gil) 0 else target.baseEntry!!.gil!!
                    if (holding < value) {
                        target.gilInput?.setText(holding.toString())
                    }
                }
            }

            19 -> {
                target as EorzeaAlarmSheet
                val commandText = target.binding!!.commandEditText.text.toString()
                // Nothing is copied when the command text is empty; the clip carries the label
                // "Copied Text".
                if (commandText.isNotEmpty()) {
                    val clipboard =
                        target.requireContext().getSystemService("clipboard") as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", commandText))
                    ToastUtil.showToast(
                        0,
                        target.getString(R.string.popup_message_copy_clipboard)
                    )
                }
            }

            20 -> {
                target as EorzeaAlarmImportSheet
                val binding = target.binding!!
                val importText = binding.inputText.text?.toString()
                var importedCount = 0
                if (importText != null) {
                    val parser = AlarmCommandParser(
                        WidgetCommandFactory.buildAlarmCommands(target.context),
                        WidgetCommandFactory.buildTextCommands(target.context)
                    )
                    // Splitting on CRLF, LF or CR gives one command per line whatever line endings
                    // the pasted text uses.
                    for (line in Regex("\\r?\\n|\\r").split(importText)) {
                        // The count is read again from the database before each line, so tasks
                        // inserted earlier in this loop count toward the limit; with 28 stored and
                        // 5 valid lines, 2 are imported. currentCharacterId()!! throws when there
                        // is no current character.
                        val alarmDao = SightDatabaseProvider.getInstance().getDatabase().characterDao()
                        // 登録件数が30件に達したら取り込みを打ち切る
                        if (alarmDao.countTasks(SightApplication.instance.currentCharacterId()!!) >= 30) {
                            break
                        }
                        try {
                            // A line whose parse throws IllegalArgumentException is skipped before
                            // importedCount is raised; other exception types are not caught. Only
                            // alarms marked active are scheduled after insertion.
                            val alarm = parser.parseAlarm(line)
                            SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(alarm)
                            if (alarm.active) {
                                AlarmScheduler.schedule(alarm)
                            }
                        } catch (e: IllegalArgumentException) {
                            // 解釈できない行は読み飛ばす
                            continue
                        }
                        importedCount++
                    }
                }
                // The sheet notifies its action listener and closes only when at least one line
                // was imported; null text, every line rejected, or the limit already reached all
                // give the error message and keep the sheet open.
                if (importedCount > 0) {
                    ToastUtil.showMessage("snackbar_alarm_import", 0, listOf(importedCount.toString()))
                    target.actionListener.onSheetAction()
                    target.dismiss()
                } else {
                    ToastUtil.showMessage("toast_alarm_import_error", 0, null)
                }
            }

            // listener!! throws when the fragment has no listener set.
            21 -> (target as FellowshipDetailFragment).listener!!.openEnqueteEdit()
            22 -> (target as FellowshipFragment).listener?.showLoading()
            23 -> (target as ItemListFragment).clearSelection()
            24 -> {
                target as MarketFavoriteFragment
                // With no callback nothing happens; otherwise the notice is updated with whether
                // the favorite id list is empty.
                target.callback?.let { callback ->
                    target.updateFavoriteNotice(callback.getFavoriteIds().isEmpty())
                }
            }

            25 -> {
                target as MarketRetainerItemsFragment
                // A listing count different from expectedCount hands off to the callback; an equal
                // count hides the announcements, then binds and animates announceView with the
                // current marketState.
                if (target.listings.size != target.expectedCount) {
                    target.callback?.onItemsReady()
                } else {
                    target.hideAnnouncements()
                    target.announceView?.bindAnnouncement(target.marketState, null)
                    AnimationUtils2.animate(target.requireContext(), target.announceView, 0)
                }
            }

            else -> {
                // Every kind not matched above reaches this branch, and nothing happens while
                // purchaseItems is empty.
                target as CategorySelectFragment
                if (target.purchaseItems.isNotEmpty()) {
                    // When isShowAll becomes true the icon is drawn fully opaque and items that
                    // the view model reports as acquired are left out; when false the icon drops
                    // to 0.2 alpha and the full list is shown.
                    target.isShowAll = !target.isShowAll
                    target.categoryViews?.acquiredFilterIcon?.alpha = if (target.isShowAll) 1.0F else 0.2F

                    val showItems = if (target.isShowAll) {
                        // 絞り込み用リストを適用
                        target.purchaseItems.filter {
                            !target.viewModel.isAcquired(it.entry.key)
                        }.also {
                            ToastUtil.showToast(
                                0,
                                target.context?.getString(R.string.popup_message_filter_acquired_on)
                            )
                        }
                    } else {
                        target.purchaseItems.also {
                            ToastUtil.showToast(
                                0,
                                target.context?.getString(R.string.popup_message_filter_acquired_off)
                            )
                        }
                    }

                    target.categoryViews?.itemsRecycler?.stopScroll()
                    // Submitting null first empties the adapter, so the new list is laid out fresh
                    // rather than diffed against the old one; toMutableList hands the adapter a
                    // new list instance.
                    target.categoryViews?.itemAdapter?.submitList(null)
                    target.categoryViews?.itemAdapter?.submitList(
                        showItems.toMutableList()
                    )
                    target.categoryViews?.itemsRecycler?.addOnLayoutChangeListener(
                        RemoveLayoutListenerAlt(target)
                    )

                    // An empty result, such as every item being acquired while the filter is on,
                    // shows the Market_Search_Blank warning; otherwise any warning is hidden.
                    if (showItems.isEmpty()) {
                        target.showWarning("Market_Search_Blank", emptyMap(), null)
                    } else {
                        target.hideWarning()
                    }
                }
            }
        }
    }
}

/*
 * Routes clicks from many screens, adapters and row views through one View.OnClickListener: the id
 * given at construction picks a branch of the when, and that branch casts the stored target to the
 * type it expects and acts on it. The target and the id must be paired correctly, because a wrong
 * pair throws ClassCastException on the first click, not at construction. The longest branch
 * chooses which kind of report to send by checking which report subject is set on the activity,
 * shows a loading overlay, and queues a request with matching success and failure handlers. Many
 * branches return early when a collaborator is null, so the click then does nothing.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Toast
import app.character.ChatMessageRow
import app.character.CheckableItemController
import app.character.ScheduleConfig
import app.character.ChatMessageViewHolder
import app.home.ScripWidget
import app.presenter.ChatGroupMessageReportFailure
import app.presenter.ChatGroupMessageReportSuccess
import app.presenter.ChatGroupPostReportFailure
import app.presenter.ChatGroupPostReportSuccess
import app.presenter.ChatGroupRoomReportFailure
import app.presenter.ChatGroupRoomReportSuccess
import app.presenter.ChatMessageReportFailure
import app.presenter.ChatMessageReportSuccess
import app.presenter.RetryHandler
import app.presenter.ScheduleCommentReportFailure
import app.presenter.ScheduleCommentReportSuccess
import app.provider.ApiProvider
import app.provider.BaseApiProvider
import app.provider.ChatGroupMessageReportRequest
import app.provider.ChatGroupRoomReportRequest
import app.provider.ChatMessageReportRequest
import app.provider.LoginProvider
import app.provider.reportFcChatMessageCoroutine
import app.provider.reportScheduleCommentRequest
import app.provider.ScheduleApiProvider
import app.ui.CharacterWebViewSheet
import app.ui.ChatRoomListFragment
import app.ui.HomeMenuSelectionSheet
import activity.tracker.GameDataCache
import app.ui.ItemListFragment
import app.ui.ItemPossessionFragment
import app.ui.MarketFavoriteFragment
import app.ui.MarketListingFragment
import app.ui.adapter.SettingsOptionAdapter
import app.ui.adapter.SettingChoiceAdapter
import app.ui.adapter.ShareOptionAdapter
import app.ui2.SettingDialogBuilder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Click listener shared by several screens; [actionId] selects what [target] does on click.
 */
class ViewClickDispatcher(val target: Any?, val actionId: Int) : View.OnClickListener {
    /**
     * The clicked view is never read; every branch works only from target and actionId, which are
     * fixed when the listener is built.
     */
    override fun onClick(view: View) {
        // Ids with no branch of their own, such as 3, 15, 17 or anything above 28, fall to the
        // else branch and are cast to MarketFavoriteFragment.
        when (actionId) {
            // Collects the enabled keys 1 to 5 in ascending order. For example, states {1=true,
            // 2=false, 3=true, 4=false, 5=true} give [1, 3, 5]. Each key must be in the map, or
            // its !! throws NullPointerException. The casts on settings are unchecked, so wrong
            // types only fail when the values are used.
            0 -> (target as NewsNotificationSettingActivity).apply {
                val presenter = presenter
                val lang = settings.primary as String
                val arrayList = ArrayList<Int>()
                val checkStates = settings.secondary as Map<Int, Boolean>
                if (checkStates[1]!!) arrayList.add(1)
                if (checkStates[2]!!) arrayList.add(2)
                if (checkStates[3]!!) arrayList.add(3)
                if (checkStates[4]!!) arrayList.add(4)
                if (checkStates[5]!!) arrayList.add(5)
                presenter.saveSettings(lang, arrayList)
            }
            // The order of the checks decides which report is sent if several subjects are set:
            // schedule or member, then comment entry, chat message, room group, group message and
            // finally group post. If none is set, the click does nothing. If reportSubmitter is
            // null, each branch returns without showing the overlay or sending anything.
            1 -> (target as ReportConfirmActivity).apply {
                // Schedules and answers use the generic report; every other target has its own request.
                if (schedule != null || scheduleMember != null) {
                    reportSubmitter?.submitReport(reportType, categoryId, reportId, reason, contentText)
                    // Returning here keeps a schedule report from also being sent as one of the
                    // specific reports below.
                    return
                }
                val comment = scheduleMemberEntry
                if (comment != null) {
                    val submitter = reportSubmitter
                    if (submitter != null) {
                        // The overlay goes up before the request is queued. The success and
                        // failure objects are built with the same submitter, so the outcome is
                        // handed back to it.
                        submitter.view.setLoadingOverlayVisible(true)
                        // Lazily creates one shared ScheduleApiProvider. The second null check
                        // inside the lock stops two threads from each creating an instance and
                        // storing their own.
                        val provider = ScheduleApiProvider.instance ?: synchronized(ScheduleApiProvider) {
                            ScheduleApiProvider.instance
                                ?: ScheduleApiProvider().also { ScheduleApiProvider.instance = it }
                        }
                        // The lambda reads reportId, comment.cid and the form values when it runs,
                        // and the provider supplies its argument.
                        provider.execute(
                            BaseApiProvider.ApiRequestData(
                                { reportScheduleCommentRequest(it, reportId, submitter.language, comment.cid, categoryId, reason, contentText) },
                                null, ScheduleCommentReportSuccess(submitter), null, ScheduleCommentReportFailure(submitter),
                                false, false, null
                            )
                        )
                    }
                    return
                }
                val message = reportMessage
                if (message != null) {
                    val submitter = reportSubmitter
                    if (submitter != null) {
                        submitter.view.setLoadingOverlayVisible(true)
                        // Chat-message, room, group-message and group-post reports go through the
                        // shared ApiProvider instead of the schedule provider.
                        val provider = ApiProvider.getInstance()
                        provider.execute(
                            BaseApiProvider.ApiRequestData(
                                { reportFcChatMessageCoroutine(it, reportId, message.uuid, submitter.language, categoryId, reason) },
                                null, ChatMessageReportSuccess(submitter), null, ChatMessageReportFailure(submitter),
                                false, false, null
                            )
                        )
                    }
                    return
                }
                // Only the presence of reportRoomGroup is checked. The room itself is identified
                // by reportId in the request.
                if (reportRoomGroup != null) {
                    val submitter = reportSubmitter
                    if (submitter != null) {
                        submitter.view.setLoadingOverlayVisible(true)
                        val provider = ApiProvider.getInstance()
                        provider.execute(
                            BaseApiProvider.ApiRequestData(
                                { ChatGroupRoomReportRequest(it, categoryId, reportId, submitter.language, reason, contentText) },
                                null, ChatGroupRoomReportSuccess(submitter), null, ChatGroupRoomReportFailure(submitter),
                                false, false, null
                            )
                        )
                    }
                    return
                }
                // Group messages and group posts use different request builders and different
                // success and failure handlers, but both pass the item's uuid together with
                // reportId.
                val groupMessage = reportMessageTalk
                if (groupMessage != null) {
                    val submitter = reportSubmitter
                    if (submitter != null) {
                        submitter.view.setLoadingOverlayVisible(true)
                        val provider = ApiProvider.getInstance()
                        provider.execute(
                            BaseApiProvider.ApiRequestData(
                                { ChatMessageReportRequest(it, categoryId, reportId, groupMessage.uuid, submitter.language, reason) },
                                null, ChatGroupMessageReportSuccess(submitter), null, ChatGroupMessageReportFailure(submitter),
                                false, false, null
                            )
                        )
                    }
                    return
                }
                val groupPost = reportMessageGroup
                if (groupPost != null) {
                    val submitter = reportSubmitter
                    if (submitter != null) {
                        submitter.view.setLoadingOverlayVisible(true)
                        val provider = ApiProvider.getInstance()
                        provider.execute(
                            BaseApiProvider.ApiRequestData(
                                { ChatGroupMessageReportRequest(it, categoryId, reportId, groupPost.uuid, submitter.language, reason) },
                                null, ChatGroupPostReportSuccess(submitter), null, ChatGroupPostReportFailure(submitter),
                                false, false, null
                            )
                        )
                    }
                }
            }
            2 -> (target as SatisfactionWidgetConfigureActivity).apply {
                // Forwards the click to the second spinner so that its dropdown opens. The !!
                // throws if binding has not been set yet.
                binding!!.secondSpinner.performClick()
            }
            // Both paths set resultFlag, finish the activity and play the slide-to-right exit.
            // When share parameters exist, they are first reset: progress becomes 3 and state and
            // resource are cleared.
            4 -> (target as ScheduleMemberSelectActivity).apply {
                val holder = shareOptionParams
                if (holder == null) {
                    resultFlag = true
                    finish()
                    overrideTransition(R.anim.hold, R.anim.slide_to_right)
                } else {
                    holder.progress = 3
                    holder.state = null
                    holder.resource = null
                    resultFlag = true
                    finish()
                    overrideTransition(R.anim.hold, R.anim.slide_to_right)
                }
            }
            5 -> (target as ScheduleResponseActivity).apply {
                // Toggle the layout: a hidden layout is shown, anything else is hidden.
                val layout = jobGrid
                // A layout that is GONE becomes VISIBLE, and one that is VISIBLE or INVISIBLE
                // becomes GONE. If the layout is null, the computed GONE is dropped by the safe
                // call below.
                val visibility = if (layout != null && layout.visibility == View.GONE) View.VISIBLE else View.GONE
                jobGrid?.visibility = visibility
                findViewById<QUANEFENAppIcon>(R.id.icon_display_job)
            }
            6 -> (target as ScripWidgetConfigureActivity).apply {
                // Builds exactly two options, crafter then gatherer, each labelled through
                // ScripWidget.getScripLabel.
                val options = ArrayList<SettingsOptionAdapter.Option>()
                listOf("crafter", "gatherer").forEach { key ->
                    options.add(SettingsOptionAdapter.Option(key, ScripWidget.getScripLabel(this, key)))
                }
                val config = viewModel.config
                // The preselected option is the one whose key equals the config's displayScrip. It
                // is null if the config is null or no key matches. RoleSelectListener receives the
                // choice.
                SettingDialogBuilder(this, null, options, options.firstOrNull { it.key == config?.displayScrip }, RoleSelectListener(this)).createDialog().show()
            }
            7 -> (target as Spinner).apply {
                performClick()
            }
            8 -> (target as SoundEffectSettingActivity).apply {
                // Always opens the selection screen for the same fixed sound key.
                openSelectScreen("sound_effect_login_bonus")
            }
            9 -> (target as StartActivity).apply {
                val navigator = presenter ?: return
                // A missing preference reads as 0.0f, so a user with no stored terms version is
                // sent to the terms of service. Any other stored value retries token registration
                // instead.
                val currentVersion = SettingUtil.getPreferences().getFloat("version_terms_of_service", 0.0f)
                if (currentVersion != 0.0f) {
                    LoginProvider.getInstance().retryRegisterToken(RetryHandler(navigator))
                } else {
                    navigator.view.openTermsOfService()
                }
            }
            10 -> (target as VentureRequestConfirmActivity).apply {
                // The shop activity is started first, then the enter animation is overridden for
                // that transition.
                startActivity(Intent(this, CurrencyShopActivity::class.java))
                overrideEnterAnimation(R.anim.slide_from_bottom)
            }
            11 -> (target as VentureRetainerListActivity).apply {
                isEditMode = false
            }
            12 -> (target as VentureSummaryActivity).apply {
                // Without a retainer id the click is ignored before any loading state is shown.
                if (retainerId == null) return
                // Loading is switched on before the helper is checked. The refresh then uses the
                // retainerId already known to be non-null.
                setLoading(true)
                val manager = summaryHelper ?: return
                manager.refreshRetainerVenture(retainerId!!)
            }
            13 -> (target as VentureTaskListActivity).apply {
                showHistory()
            }
            // The nullable cast makes a null target a silent no-op. A non-null target that is not
            // a RadioButton still throws.
            14 -> (target as RadioButton?)?.performClick()
            16 -> (target as SettingChoiceAdapter).apply {
                // Only shows the premium-required toast and changes no selection.
                ToastUtil.show(Toast.LENGTH_SHORT, context.getString(R.string.toast_require_premium))
            }
            18 -> (target as ShareOptionAdapter).apply {
                // Cancelling is delegated entirely to the adapter's listener.
                listener.onCancel()
            }
            19 -> (target as ChatMessageViewHolder).apply {
                // The flag is flipped before the row is drawn again, so the row shows the new
                // state.
                showReaction = !showReaction
                bind()
            }
            20 -> (target as ChatMessageRow).apply {
                // Same flip-then-rebind pattern as the reaction toggle, applied to the footer.
                showFooter = !showFooter
                bind()
            }
            21 -> (target as CheckableItemController).apply {
                val binding = itemBinding
                // The checkbox is flipped first and its state read back, so the listener gets the
                // value the box actually holds. With no listener the box still flips, but no
                // positions are reported.
                binding.checkBox.setChecked(!binding.checkBox.isChecked)
                val isChecked = binding.checkBox.isChecked
                val listener = listener ?: return
                listener.onChildCheckChanged(groupPosition, childPosition, isChecked)
            }
            22 -> (target as ScheduleConfig).apply {
                // Passes the schedule's sid to the listener.
                schedule.sid.let { listener.onScheduleSelected(it) }
            }
            23 -> (target as CharacterWebViewSheet).apply {
                dismiss()
            }
            24 -> (target as ChatRoomListFragment).apply {
                // A null listener2 leaves the click with no effect.
                val callback = listener2 ?: return
                callback.onHiddenRoomsRequested()
            }
            25 -> (target as HomeMenuSelectionSheet).apply {
                val key = GameDataCache.instance.getStringByKey("GUIDE_APP_WIDGET_FIX")
                // The message is a URL built from the game string GUIDE_APP_WIDGET_FIX plus the
                // current language string.
                val message = ContextTextUtil.buildUrl(requireContext(), key, listOf(getString(R.string.LANG_lodestone)))
                // The built URL is loaded in a new WebDialog, with an empty string as the second
                // argument.
                WebDialog(requireContext()).load(message, "")
            }
            26 -> (target as ItemListFragment).apply {
                // The local shadows the fragment's callback so that the null check and the call
                // use the same value.
                val callback = callback ?: return
                callback.onListChanged()
            }
            27 -> (target as MarketListingFragment).apply {
                // Refresh is requested only when a presenter is attached.
                val presenter = presenter ?: return
                presenter.onRefreshRequested()
            }
            28 -> (target as ItemPossessionFragment).apply {
                val handler = checkable ?: return
                // Delegates paging to the checkable handler with false, and does nothing if the
                // handler is null.
                handler.movePage(false)
            }
            else -> (target as MarketFavoriteFragment).apply {
                // A null callback is skipped by the safe call, so the click has no effect.
                callback?.onSettingsChanged()
            }
        }
    }
}

package app.dispatch3

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.ChatRoomListViewModel
import app.market.FcChatMemberLoader
import app.market.WalletResponseCallback
import app.provider.PaymentProvider
import app.ui.MarketListingFragment
import com.google.android.gms.tasks.OnFailureListener
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ReportEditActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.quanefen.sight.view.SightBaseActivity
import util001.framework.init.ResourceKeys

/**
 * One object serves several callbacks; [kind] picks what [target] is cast to, so a kind paired
 * with another target throws ClassCastException.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    SightBaseActivity.IntentResultCallback, SwipeRefreshLayout.OnRefreshListener, OnFailureListener {

    /**
     * A screen started for a result returned. The report form closes when the confirmation asks
     * it to; the room list shows its stored rooms again; a chat room reloads its messages when the
     * message detail changed one; the age check closes and hands on the
     * shop's update flag; the alarm takes the chosen sound; the schedule reloads, or closes when
     * asked; the usage screen reloads the wallet after a purchase.
     */
    override fun onResult(intent: Intent?) {
        when (kind) {
            7 -> {
                val activity = target as AgeVerificationActivity
                activity.updatePrevActivity = intent?.getBooleanExtra("UPDATE_PREV_ACTIVITY", false) ?: false
                activity.finish()
            }
            8 -> ((target as ChatRoomListActivity).getViewModel() as ChatRoomListViewModel).notifyCacheChatRoomDatas()
            9 -> {
                val activity = target as FirestoreChatRoomActivity
                if (intent != null && intent.getBooleanExtra("MESSAGE_CHANGE", false)) activity.messageListAdapter.reloadMessages()
            }
            12 -> {
                val activity = target as EorzeaAlarmSettingActivity
                val sound = intent?.getStringExtra(ResourceKeys.EXTRA_SELECTED_SOUND) ?: return
                activity.viewModel.alarmCurrent?.sound = sound
                activity.binding?.soundNameText?.text = ResourceUtil.resolveString(activity, "select_alarm_$sound", null)
            }
            15 -> {
                val activity = target as ReportEditActivity
                if (intent != null && intent.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) activity.finish()
            }
            16 -> {
                val activity = target as ScheduleDetailActivity
                if (intent != null && intent.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    activity.finish()
                } else {
                    activity.presenter?.syncSchedule(activity.id)
                }
            }
            else -> {
                val activity = target as ServiceUsageActivity
                val presenter = activity.presenter ?: return
                if (intent != null && intent.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) {
                    PaymentProvider.getInstance().getWallet(WalletResponseCallback(presenter))
                }
            }
        }
    }

    /** The market listing was pulled down: its presenter loads the listings again. */
    override fun onRefresh() {
        (target as MarketListingFragment).presenter?.onRefreshRequested()
    }

    /** The member list could not be read: the view shows no members. */
    override fun onFailure(e: Exception) {
        (target as FcChatMemberLoader).view.onMemberIdsLoaded(emptyList<String>())
    }
}

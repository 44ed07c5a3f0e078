package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Click listener for the chat room screen.
 * @param action 0: open the schedule list, otherwise: toggle the notification switch
 */
class FragmentNavClickListener(val fragment: FirestoreChatRoomActivity, val action: Int) :View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                getToScheduleList()
            }
            else -> {
                getToSettingsList()
            }
        }
    }

    private fun getToScheduleList() {
        val intent = Intent(fragment, ScheduleListActivity::class.java)
        intent.putExtra("RID", fragment.roomId)
        intent.putExtra("TAB_IDX", 0)
        // Launched through the chat room's result launcher so the schedule list can report back to
        // it.
        fragment.activityResultLauncher.launch(intent)
        // The transition is applied after launch so it covers the new screen.
        fragment.overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Flips the notification switch and passes its previous state to the presenter.
     */
    private fun getToSettingsList() {
        val notificationSwitch = fragment.notificationSwitch
        val checked = notificationSwitch.isChecked
        notificationSwitch.isChecked = !checked
        // The presenter receives the state from before the flip, so turning a switch off passes
        // true.
        fragment.presenter?.onEnabled(checked)
    }
}

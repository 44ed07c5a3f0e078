package app.listeners

import android.content.Intent
import android.view.View
import activity.tracker.GameDataCache
import app.chat.Snapshot
import app.ui2.MessageDialog
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Date

/**
 * Click listener for the schedule detail screen.
 * @param action 0: alarm picker, 1: open the response screen, 2: save the alarm, otherwise: edit
 */
class ScheduleDetailClickListener4(val activity: ScheduleDetailActivity,
                                   val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                prepareEditAlarm()
            }
            1 -> {
                prepareResponse()
            }
            2 -> {
                activity.saveAlarm()
            } else -> {
                showNotificationDialog()
            }
        }
    }

    private fun prepareResponse() {
        // Without a loaded schedule the click does nothing.
        val data = activity.getDetailViewModel().filter ?: return
        val intent = Intent(activity, ScheduleResponseActivity::class.java)
        val entity = Snapshot()
        entity.label = data.title
        // Date takes milliseconds since the epoch, so startTime and endTime must already be in
        // milliseconds.
        entity.createdAt = Date(data.startTime ?: 0L)
        entity.updatedAt = Date(data.endTime ?: 0L)
        // The response screen reads the schedule's sid from tag and its series (parentSid) from key.
        entity.tag = data.sid
        entity.key = data.parentSid
        // The member's own schedule goes along so the response screen sees the current answer.
        entity.state = activity.memberSchedule
        entity.source = data.rid
        entity.kind = data.repetition
        intent.putExtra("INTENT_DATA", entity)
        activity.activityResultLauncher.launch(intent)
        activity.overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Selects the current alarm in the picker and shows the alarm dialog.
     */
    private fun prepareEditAlarm() {
        val list = activity.alarmOptions
        val state = activity.currentAlarm
        // The picker moves to the entry whose id matches the current alarm. With no current alarm
        // or no match, the dialog is not shown.
        for (i in 0 until list.size()) {
            val d = list.valueAt(i)
            if (state != null && d.key == state.key) {
                activity.alarmPicker?.value = list.indexOfValue(d)
                activity.alarmDialog?.show()
                return
            }
        }
    }

    /**
     * In repeat mode 3 asks for confirmation first, otherwise opens the settings directly.
     */
    private fun showNotificationDialog() {
        val mode = activity.repeatMode
        if (mode == 3) {
            val dialogLayoutName = "Schedule_Repeat_Edit_Single_Confirm"
            val messageConfirmData = GameDataCache.instance.findDialogByName(dialogLayoutName)
            val dialog = MessageDialog(activity, messageConfirmData, null)
            // The follow-up, editing the settings, runs from the cancel listener.
            dialog.onCancelListener = View.OnClickListener { activity.openSettings(true) }
            dialog.show()
        } else {
            // Settings open directly only when the mode is not 3.
            activity.openSettings(true)
        }
    }
}

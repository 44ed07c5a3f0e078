/*
 * Handles taps on a schedule detail screen, choosing the step by the action code given at
 * construction. Code 0 asks the activity to confirm deletion, 1 opens the member list, and 2 shows
 * a cancel confirmation. Any other code cancels matching occurrences of a repeating schedule. For
 * repeating schedules, action 2 puts a new instance with action 3 into the dialog, so the
 * occurrences are chosen from activity.repeatMode when that listener fires.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.chat.stamp.DialogMessage
import app.market.ScheduleDetailPresenter
import app.model.ScheduleSnapshot
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener

class ScheduleDetailClickListener5(private val activity: ScheduleDetailActivity, private val schedule: ScheduleSnapshot.ScheduleEvent, private val action: Int) : View.OnClickListener{

    /**
     * This constructor only reorders its arguments into the primary one.
     */
    constructor(schedule: ScheduleSnapshot.ScheduleEvent, activity: ScheduleDetailActivity, action: Int) : this(activity, schedule, action)

    override fun onClick(view : View) {
        when(action){
            0 -> {
                // A null sid is passed as an empty string.
                activity.confirmDelete(schedule.sid ?: "")
            }
            1 -> {
                val intent = Intent(activity, ScheduleMemberListActivity::class.java)
                intent.putExtra("SID", schedule.sid)
                // The intent goes through the activity's result launcher so the activity can
                // receive the result, and a slide transition is applied afterwards.
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            2 ->{
                val loopNumber: Int = schedule.repetition.rule.loop
                val dialogManager= GameDataCache.instance
                var name = ""
                var dialog: MessageDialog? = null
                // A loop count above 1 takes the repeating branch, so loop 3 shows the repeat
                // dialog while loop 1 or 0 shows the single-event dialog.
                if (loopNumber > 1){
                    // Returns early while a delete dialog is still showing, so repeated taps do
                    // not stack dialogs.
                    if (activity.deleteDialog?.isShowing == true) return
                    name = "Schedule_Repeat_Cancel_Confirm"
                    val message: DialogMessage = dialogManager.findDialogByName(name)!!
                    val repeatDialog = activity.createEditTargetDialog(message)
                    // The dialog is stored on the activity so the check above sees it on the next
                    // tap.
                    activity.deleteDialog = repeatDialog

                    repeatDialog.onCancelListener = ScheduleDetailClickListener5(schedule,activity,3)


                    repeatDialog.show()

                } else {
                    val sid: String = schedule.sid
                    name = "Schedule_Details_Cancel_Confirm"
                    val message: DialogMessage? = dialogManager.findDialogByName(name)
                    dialog = MessageDialog(activity, message, null)
                    // The single-event dialog gets a ClickActionListener with code 14 and the sid,
                    // not this class.
                    dialog.onCancelListener = ClickActionListener(14, activity, sid)
                    dialog.show()
                }
            }
            else ->{
                val allSchedule = schedule.repetition.schedules
                // This sorts repetition.schedules in place, so the loop below walks the same list
                // in sorted order.
                allSchedule.sortWith(EventOrderComparator(StartTimeComparator, 0))
                val sids: MutableList<String> = ArrayList<String>()
                for (item in schedule.repetition.schedules){
                    var isDelete = false
                    // modes 1 and 2 only cover schedules explicitly flagged false
                    if (item.canceled == false) {
                        if (activity.repeatMode == 1)
                            isDelete = true
                        else if (activity.repeatMode == 2 && schedule.startTime <= item.startTime) {
                            isDelete = true
                        }
                    }
                    // Mode 3 picks only the occurrence with this sid, whatever its canceled flag.
                    if (activity.repeatMode == 3 && schedule.sid == item.sid) {
                        isDelete = true
                    }
                    if (isDelete) sids.add(item.sid)
                }
                // Nothing is sent when no occurrence matched, for example when repeatMode is
                // outside 1 to 3.
                if (sids.isEmpty()) return
                val presenter: ScheduleDetailPresenter = activity.presenter
                    ?: return
                // The selected sids go to the presenter with the parent sid and the activity id,
                // and this step is skipped when the presenter is null.
                presenter.removeCharacters(schedule.parentSid, activity.id, sids)

            }

        }
    }

}

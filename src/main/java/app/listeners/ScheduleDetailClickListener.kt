/*
 * Reacts to taps on a schedule event's detail screen in one of two modes. Mode 0 asks the activity
 * to confirm deleting the event. Mode 1 flips the activity's close switch at once and then shows a
 * confirmation dialog. Single events get a plain message dialog. Repeating events get the
 * activity's edit-target dialog, which is kept in deleteDialog. In both cases the dialog's cancel
 * listener is a ScheduleDetailClickListener2 that receives the event's sid, the switch's earlier
 * state and a flag, 1 for single events and 0 for repeating ones.
 */
package app.listeners

import android.view.View
import app.model.ScheduleSnapshot
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailClickListener : View.OnClickListener
{
    // Only the argument order tells the two public constructors apart: (activity, item) gives mode
    // 0, the delete path.
    constructor(activity: ScheduleDetailActivity, item: ScheduleSnapshot.ScheduleEvent) : this(0, item, activity)
    // (item, activity) gives mode 1, the close-toggle path.
    constructor(item: ScheduleSnapshot.ScheduleEvent, activity: ScheduleDetailActivity) : this(1, item, activity)

    private val item: ScheduleSnapshot.ScheduleEvent
    private val activity: ScheduleDetailActivity
    private val mode: Int

    private constructor(mode: Int, item: ScheduleSnapshot.ScheduleEvent, activity: ScheduleDetailActivity)
    {
        this.mode = mode
        this.item = item
        this.activity = activity
    }

    override fun onClick(view: View)
    {
        when (mode)
        {
            0 -> activity.confirmDelete(item.sid)
            else ->
            {
                // Single events ask directly; repeating events use a shared dialog
                if (item.repetition.rule.loop.toInt() <= 1)
                {
                    val sid = item.sid
                    val closeSwitch = activity.closeSwitch
                    // The state is read before the switch is flipped, so isClose holds the old
                    // value; a missing switch counts as off.
                    val isClose = closeSwitch?.isChecked() ?: false
                    closeSwitch?.setChecked(!isClose)

                    // The message depends on the old state: a switch that was on picks the CloseOn
                    // text.
                    val message = GameDataCache.instance.findDialogByName(
                        if (isClose) "Schedule_Details_CloseOn_Confirm"
                        else "Schedule_Details_CloseOff_Confirm"
                    )
                    val dialog = MessageDialog(activity, message, null)
                    dialog.onCancelListener = ScheduleDetailClickListener2(activity, sid, isClose, 1)
                    dialog.show()
                }
                else
                {
                    val sid = item.sid
                    val closeSwitch = activity.closeSwitch
                    val isClose = closeSwitch?.isChecked() ?: false
                    closeSwitch?.setChecked(!isClose)

                    val existing = activity.deleteDialog
                    // While an earlier repeat dialog is still showing, no second one is opened.
                    if (existing != null && existing.isShowing) return

                    val message = GameDataCache.instance.findDialogByName(
                        if (isClose) "Schedule_Repeat_CloseOn_Confirm"
                        else "Schedule_Repeat_CloseOff_Confirm"
                    )
                    // The !! throws if no dialog text is found under that name.
                    val dialog = activity.createEditTargetDialog(message!!)
                    // Keeping the dialog here lets the showing check above find it on a later tap.
                    activity.deleteDialog = dialog
                    dialog.onCancelListener = ScheduleDetailClickListener2(activity, sid, isClose, 0)
                    dialog.show()
                }
            }
        }
    }
}

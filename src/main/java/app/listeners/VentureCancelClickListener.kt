/*
 * Handles a click on a retainer's venture task: mode 0 shows a cancel-confirmation dialog, and any
 * other mode asks the activity's summary helper to resume the venture. Both paths build the same
 * task title from the task level and name.
 */
package app.listeners

import android.view.View
import app.ui.click.ClickDispatcher
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.dto.response.VentureType
import com.quanefen.sight.view.VentureSummaryActivity

class VentureCancelClickListener(
    private val activity: VentureSummaryActivity,
    private val retainer: Retainer,
    private val task: RetainerVentureTask,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val retainerId = retainer.retainerId
                val ventureType = VentureType.getVentureType(task.taskTypeName)
                val taskName = task.taskName
                val title = activity.buildTaskTitle(task.taskLevel, taskName)
                // Procurement ventures use the app confirmation text, and every other type,
                // including a null result, uses the game text.
                val dialogKey = if (ventureType == VentureType.PROCUREMENT)
                    "Venture_Cancel_Confirm_App"
                else
                    "Venture_Cancel_Confirm_Game"
                val dialog = GameDataCache.instance.findDialogByName(dialogKey)
                val placeholders = HashMap<String, List<String>>()
                placeholders.put("MessageMain", listOf(title))
                // The dialog is shown on whatever activity the tracker reports as current, with
                // the task title filling its MessageMain placeholder.
                val builder = MessageDialog(SightApplication.instance.activityTracker.currentActivity, dialog, placeholders)
                // The dialog's cancel listener is a ClickDispatcher carrying this activity and the
                // retainer id.
                builder.onCancelListener = ClickDispatcher(
                    15, activity, retainerId
                )
                builder.show()
            }
            else -> {
                val retainerId2 = retainer.retainerId
                val taskName2 = task.taskName
                val title2 = activity.buildTaskTitle(task.taskLevel, taskName2)
                // Without a summary helper the click does nothing; otherwise the title and
                // activity are handed to VenturePendingOkAction along with the resume request.
                val helper = activity.summaryHelper ?: return
                helper.resumeVenture(retainerId2, VenturePendingOkAction(title2, activity))
            }
        }
    }
}

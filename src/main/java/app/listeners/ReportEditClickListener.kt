/*
 * Handles clicks on a report edit screen. Action 0 closes the activity with a slide-down exit. Any
 * other action shows a confirmation dialog whose cancel listener is a ReportEditClickListener2
 * built with action 1.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ReportEditClickListener(
    private val activity: ReportEditActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
            else -> {
                val dialogData = GameDataCache.instance.findDialogByName("App_Common_EditClear_Cofnrim")
                val dialog = MessageDialog(activity, dialogData, null)
                dialog.onCancelListener = ReportEditClickListener2(activity, 1)
                dialog.show()
            }
        }
    }
}

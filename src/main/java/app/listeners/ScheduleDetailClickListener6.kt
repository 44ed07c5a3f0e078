/*
 * Routes a click on a schedule detail view by action code: 0 forwards the click to the edit menu
 * view, and any other code opens settings with false.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailClickListener6(private val activity: ScheduleDetailActivity, private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0     -> { activity.editMenu?.performClick() }
            else  -> {
                activity.openSettings(false)
            }
        }
    }
}

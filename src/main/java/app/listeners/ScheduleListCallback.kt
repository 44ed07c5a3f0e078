/*
 * Receives the invited list, reveals the activity's content, then hands the list to the invited
 * adapter if one is set.
 */
package app.listeners

import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleListCallback(
    private val activity: ScheduleResponseActivity,
) : (List<*>) -> Unit {
    override fun invoke(invited: List<*>) {
        activity.showContent()
        activity.invitedAdapter?.setItems(invited)
    }
}

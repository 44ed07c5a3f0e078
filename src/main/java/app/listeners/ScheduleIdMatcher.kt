/*
 * Matches reaction icons whose key equals the activity's category, which is read afresh on every
 * call.
 */
package app.listeners

import app.chat.stamp.ReactionIcon
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleIdMatcher(
    private val activity: ScheduleResponseActivity
) : (ReactionIcon) -> Boolean {
    override fun invoke(icon: ReactionIcon): Boolean {
        val iconId = icon.key
        val category = activity.category
        return iconId == category
    }
}

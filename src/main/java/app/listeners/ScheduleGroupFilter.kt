/*
 * Matches reaction icons whose key equals the activity's category, read anew on each call.
 */
package app.listeners

import app.chat.stamp.ReactionIcon
import com.quanefen.sight.view.ScheduleGroupResponseActivity

class ScheduleGroupFilter(private val activity: ScheduleGroupResponseActivity) : (ReactionIcon) -> Boolean {
    override fun invoke(icon: ReactionIcon): Boolean {
        return icon.key == activity.category
    }
}

package app.ui.view

import app.chat.stamp.ReactionIcon
import app.image.ScheduleCallback
import app.model.ScheduleSnapshot.ScheduleEvent

/** The schedule member list screen, as ScheduleMemberController drives it. */
interface ScheduleMemberListView {
    fun showLoading()
    fun showError(error: Throwable, retry: ScheduleCallback)
    /** The members' character ids, the schedule they belong to, and its category icon if known. */
    fun showMembers(members: List<String>, filter: ScheduleEvent?, icon: ReactionIcon?)
}

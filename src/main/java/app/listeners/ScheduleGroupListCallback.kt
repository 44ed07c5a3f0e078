package app.listeners

import com.quanefen.sight.view.ScheduleGroupResponseActivity

class ScheduleGroupListCallback(val activity: ScheduleGroupResponseActivity) :
    Function1<List<*>?, Unit> {
    override fun invoke(list: List<*>?) {
        // Content is shown even when there is no adapter. A null list empties the adapter.
        activity.showContent()
        (activity.invitedMembersAdapter ?: return).setItems(list ?: emptyList<Any?>())
    }
}

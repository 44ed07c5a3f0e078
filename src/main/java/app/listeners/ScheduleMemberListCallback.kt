package app.listeners

import com.quanefen.sight.view.ScheduleMemberListActivity

class ScheduleMemberListCallback(private val activity: ScheduleMemberListActivity) :
    (List<*>) -> Unit {

    /**
     * The list argument is ignored. The view model is reloaded after the adapter gets the new
     * keys.
     */
    override fun invoke(list: List<*>) {
        activity.getViewModel().cids.let { cids ->
            activity.getMemberAdapter()?.setMemberKeys(cids)
            activity.getViewModel().reload()
            activity.getMemberAdapter()?.apply {
                filter = activity.getViewModel().filter
                groups = activity.getViewModel().groups
                notifyDataSetChanged()
            }
            // Runs after notifyDataSetChanged so that every group in the refreshed groupCount is
            // expanded.
            for (i in 0 until (activity.getMemberAdapter()?.groupCount ?: 0)) {
                activity.getMemberListView()?.expandGroup(i)
            }
        }
    }
}

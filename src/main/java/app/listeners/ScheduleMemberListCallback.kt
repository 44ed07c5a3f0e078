/*
 * Refreshes the schedule member list and ignores the list it receives. It gives the character cids
 * to the adapter, rebuilds the view model's sections, passes the filter and sections to the
 * adapter, then expands each group.
 */
package app.listeners

import com.quanefen.sight.view.ScheduleMemberListActivity

class ScheduleMemberListCallback(private val activity: ScheduleMemberListActivity) :
    (List<*>) -> Unit {

    override fun invoke(list: List<*>) {
        activity.characterViewModel.characters.value.orEmpty().map { it.cid }.let { cids ->
            activity.memberAdapter?.memberKeys = cids
            activity.characterViewModel.rebuildSections()
            activity.memberAdapter?.apply {
                filter = activity.characterViewModel.filter
                groups = activity.characterViewModel.sections
                notifyDataSetChanged()
            }
            // This runs after notifyDataSetChanged, so groupCount reflects the rebuilt sections.
            for (i in 0 until (activity.memberAdapter?.groupCount ?: 0)) {
                activity.memberListView?.expandGroup(i)
            }
        }
    }
}

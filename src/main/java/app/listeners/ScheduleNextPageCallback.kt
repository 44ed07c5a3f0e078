/*
 * Passes the schedule list's slide-end event to the presenter to load the next page, and does
 * nothing if the presenter is null.
 */
package app.listeners

import app.ui.ScheduleListFragment
import com.quanefen.sight.view.ScheduleListActivity

class ScheduleNextPageCallback(
    private val activity: ScheduleListActivity
) : ScheduleListFragment.SlideEndCallback {

    override fun onSlideEnd() {
        activity.schedulePresenter?.loadNextPage()
    }
}

package handlers

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanefen.sight.view.FellowshipRecruitingActivity

/**
 * Pull-to-refresh of the recruitment list: searches again with the screen's current settings.
 */
class RefreshHandler(private val activity: FellowshipRecruitingActivity, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.search()
    }
}

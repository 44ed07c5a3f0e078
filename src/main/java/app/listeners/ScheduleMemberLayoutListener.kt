/*
 * A one-shot layout listener: on the first layout change it receives, it shows the activity's
 * content and then removes itself from the member list view.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleMemberListActivity

class ScheduleMemberLayoutListener(
    private val activity: ScheduleMemberListActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        activity.showContent()
        // Removing itself keeps later layout passes from calling showContent again.
        activity.memberListView?.removeOnLayoutChangeListener(this)
    }
}

/*
 * Shows the favorites content on a layout change, then detaches itself from the activity's
 * recycler view so later layouts do nothing.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteLayoutChangeListener(
    private val activity: FavoriteListActivity,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        activity.showContent()
        // When recyclerView is null, removal is skipped and showContent can run again on the next
        // layout change.
        val recyclerView = activity.recyclerView ?: return
        recyclerView.removeOnLayoutChangeListener(this)
    }
}

package app.listeners

import android.view.View
import com.quanefen.sight.view.BlackListActivity

/**
 * On a layout change, removes itself from the activity's list view
 * and then updates the activity.
 */
class BlackListLayoutListener(private val activity: BlackListActivity) : View.OnLayoutChangeListener {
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
        val container = activity.blackListView
        // With no list view there is nothing to detach from; the list is still updated.
        if (container == null) {
            activity.updateList()
            return
        }
        // Detaching first makes this a one-shot listener for the view.
        container.removeOnLayoutChangeListener(this)
        activity.updateList()
    }
}

/*
 * Forwards a click on the stored view to the favorite-list listener when dismissed; the reset and
 * refresh callbacks do nothing.
 */
package app.listeners

import android.view.View
import app.image.ScheduleCallback

/**
 * onDismiss時にリスナのクリック処理を呼び出す
 */
class ClickDispatcher(private val listener: FavoriteListClickListener, private val view: View) : ScheduleCallback {
    override fun onReset() {
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        listener.onClick(view)
    }
}

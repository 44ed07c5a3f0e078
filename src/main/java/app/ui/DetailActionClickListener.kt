package app.ui

import android.view.View

/**
 * Forwards clicks to the owner's callbacks, if any are set.
 */
class DetailActionClickListener(
    private val owner: ScheduleDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // When no callbacks are set, the click is ignored.
        val callbacks = owner.callbacks ?: return
        callbacks.refresh()
    }
}

package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemPossessionActivity

/**
 * Click listener for the item possession screen.
 * @param action 0: mark loading as pending, otherwise: cancel and dismiss
 */
class ItemPossessionRefreshClickListener (val activity: ItemPossessionActivity, val action: Int)  :View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                cancelDismissAndReload()
            } else -> {
                moveActivityToCount()
            }
        }
    }

    private fun moveActivityToCount() {
        activity.onCancelDismiss()
    }

    private fun cancelDismissAndReload() {
        // Action 0 only changes these two flags; no reload starts here.
        activity.resultReady = false
        activity.loadingPending = true
    }
}

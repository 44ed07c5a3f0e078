/*
 * Handles the network status alert for the fellowship screen: a retry reloads the fellowships
 * through the activity's presenter, and a dismiss does nothing.
 */
package app.listeners

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.FellowshipActivity

class FellowshipNetworkListener(@JvmField val activity: FellowshipActivity) : NetworkStatusAlert.NetworkAlertListener {
    override fun onRetry() {
        activity.fellowshipPresenter?.loadFellowships(false)
    }

    override fun onDismiss() {}
}

/*
 * Reacts to the network status alert: retry reloads the home screen through the activity, and
 * dismissing does nothing.
 */
package app.listeners

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.HomeActivity

class NetworkAlertCallback(
    val activity: HomeActivity
) : NetworkStatusAlert.NetworkAlertListener {
    override fun onRetry() {
        activity.refreshHome()
    }

    override fun onDismiss() {
        // 無須特別動作。
    }
}

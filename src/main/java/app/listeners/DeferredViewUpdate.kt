package app.listeners

import android.view.View
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.HomeActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Runnable that applies value to target later. kind decides which type target is cast to, so a
 * kind that does not match target fails with ClassCastException when run.
 */
class DeferredViewUpdate(
    val value: Int,
    val kind: Int,
    val target: Any,
) : Runnable {

    override fun run() {
        when (this.kind) {
            // Shows the network status alert on the home screen
            0 -> {
                val activity = this.target as HomeActivity
                val tempView =
                    activity.findViewById<NetworkStatusAlert>(R.id.alert_network_status)
                tempView.setNetworkStatus(this.value)
                tempView.listener = NetworkAlertCallback(activity)
            }
            // Settles the side sheet into the requested state once its view exists
            else -> {
                val behavior = this.target as SideSheetBehavior<*>
                behavior.state = this.value
            }
        }
    }
}

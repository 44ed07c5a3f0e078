/*
 * Handles clicks in the retainer selection activity, with kind choosing the action. A kind of 0
 * refreshes the listings through the presenter, and any other value opens the sales notification
 * settings screen through the activity's result launcher.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class RetainerSelectClickListener(
    val activity: MarketListingRetainerSelectActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            // Refreshes the listings unless a refresh is already running
            0 -> {
                if (this.activity.busy) {
                    return
                }

                // If presenter is null, the tap does nothing.
                this.activity.presenter?.refreshListings(true)
            }
            // Opens the sales notification settings
            else -> {
                val intent = Intent(
                    this.activity,
                    MarketSalesNotificationSettingActivity::class.java,
                )
                // If the launcher is null, no screen opens, but the transition override below
                // still runs.
                this.activity.activityResultLauncher?.launch(intent)
                this.activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}

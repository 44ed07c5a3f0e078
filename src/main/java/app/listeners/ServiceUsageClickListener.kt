/*
 * Handles clicks for the service usage screen by mode. Mode 0 loads the service plan URL in the
 * in-app web helper under the guide tag. Mode 1 opens an external link through a system chooser.
 * Any other mode opens the point expiration screen.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.view.PointExpirationDateActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.media.LinkHelper
import activity.tracker.GameDataCache

class ServiceUsageClickListener(
    private val activity: ServiceUsageActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            AttemptLoadingGuideUrl -> {
                activity.webHelper.load(
                    LinkHelper.INSTANCE.getServicePlanUrl(
                        activity
                    ), "guide"
                )
            }
            AttemptRedirectMogstation -> {
                // The link is read from the game data cache only on first use and is kept on the
                // shared LinkHelper instance, so later clicks reuse it.
                if (LinkHelper.INSTANCE.mogstationUrl == null) {
                    LinkHelper.INSTANCE.mogstationUrl = GameDataCache.instance.getStringByKey("LINK_MOGSTATION")
                }
                activity.startChooserIntent(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(LinkHelper.INSTANCE.mogstationUrl)
                    )
                )
            }
            else -> {
                activity.startActivity(Intent(activity, PointExpirationDateActivity::class.java))
                // Sets the transition animation after the new screen has been started.
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        /**
         * Shares the value 0 with DEFAULT_VALUE.
         */
        const val AttemptLoadingGuideUrl = DEFAULT_VALUE
        const val AttemptRedirectMogstation = 1
    }
}

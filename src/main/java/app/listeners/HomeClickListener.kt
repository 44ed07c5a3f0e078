/*
 * Maps a click on the home screen to one of six actions chosen by the constructor integer:
 * resetting navigation and requesting a reload, opening the news article list (guarded or not),
 * opening settings or developer tools, or sending request 1 with a callback built from the
 * presenter. Every new screen except settings is launched through the activity's result launcher.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.market.ItemRemovedCallback
import app.provider.SightRequestHelper
import com.quanefen.sight.view.DevToolsActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeClickListener(
    private val activity: HomeActivity,
    private val defaultInt: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (defaultInt) {
            0 -> {
                activity.isNavigating = false
                activity.shouldReload = true
            }

            1 -> {
                val intent = Intent(activity, NewArrivalNewsArticleListActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }

            2 -> {
                // Once set, the flag makes later taps return early until value 0 clears it, so
                // only one list screen is launched.
                if (activity.isNavigating) return
                activity.isNavigating = true
                val intent = Intent(activity, NewArrivalNewsArticleListActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }

            3 -> {
                activity.navigateTo(SettingsActivity::class.java)
            }

            4 -> {
                val intent = Intent(activity, DevToolsActivity::class.java)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }

            else -> {
                // With no presenter, no request is sent.
                val profilePlate = activity.presenter ?: return
                val onBlockCallback = ItemRemovedCallback(profilePlate, 1)
                SightRequestHelper.Companion.getInstance().sendRequest(1, onBlockCallback)
            }
        }
    }
}

/*
 * Handles two taps on a report edit screen. Mode 0 opens the support URL from LinkHelper through
 * startChooserIntent with a VIEW intent. Any other mode closes the activity.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.media.LinkHelper
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ReportEditClickListener2(
    private val activity: ReportEditActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.startChooserIntent(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(LinkHelper.INSTANCE.getSupportUrl(activity))
                    )
                )
            }

            else -> {
                activity.finish()
                // Sets the hold and slide-to-bottom animations for the activity that finish() has
                // just closed.
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
        }
    }
}

/*
 * Handles clicks on the home screen by routing a URL according to mode. Mode 0 opens the URL
 * through a system chooser. Mode 1 loads it in the in-app web helper under the qa tag. Any other
 * mode loads it under the about tag.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.view.HomeActivity

class HomeClickListener3(
    private val activity: HomeActivity,
    private val url: String?,
    private val mode: Int = 0
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            NoticeClickEvent -> {
                activity.startChooserIntent(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            }
            CharacterObtainedByPublicOpinionAppeal -> {
                activity.webHelper.load(url!!, "qa")
            }
            else -> {
                activity.webHelper.load(url!!, "about")
            }
        }
    }

    companion object {
        const val NoticeClickEvent: Int = 0
        const val CharacterObtainedByPublicOpinionAppeal: Int = 1
        /**
         * This mode has no branch of its own, so it takes the about path.
         */
        const val ApplicationMessageClickEvent: Int = 2
    }
}

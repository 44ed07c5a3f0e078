/*
 * Handles a click on the character confirmation screen. Type 0 closes the activity with a hold and
 * slide-to-bottom transition. Any other type builds a Lodestone page address from the activity's
 * URL template and opens it through a chooser.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ConfirmationButtonListener(
    private val activity: CharacterConfirmationActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
            }
            else -> {
                // If the character info or its Lodestone id is missing, the click ends with no
                // page opened.
                val characterInfo = activity.characterInfo ?: return
                val id = characterInfo.lodestonecid ?: return

                // The arguments go to resolveString in this order: the localized language string
                // first, then the character id.
                val argList: List<String> = listOf(
                    activity.getString(R.string.LANG_lodestone),
                    id
                )

                val urlTemplate = activity.lodestoneUrlTemplate
                val resolved = ResourceUtil.ResourceHelper.resolveString(
                    activity,
                    urlTemplate,
                    ArrayList(argList)
                )

                val uri = Uri.parse(resolved)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity.startChooserIntent(intent)
            }
        }
    }
}

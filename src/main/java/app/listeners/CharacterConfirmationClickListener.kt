/*
 * Handles the tap that confirms the character shown on a confirmation screen by passing its cid to
 * the activity's presenter. Mode 0 first compares that cid with the character stored in settings.
 * If a different one is stored, it shows an overwrite dialog instead. That dialog's cancel
 * listener is a second instance in another mode, and that instance confirms without repeating the
 * check.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

class CharacterConfirmationClickListener(
    private val activity: CharacterConfirmationActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // If no character is loaded, the tap does nothing.
                val cid = activity.characterInfo?.cid ?: return
                // Ask before replacing a different character that is already registered
                if ((SettingUtil.getAppCharacter()?.character?.contentId ?: "")
                        .let { it.isNotEmpty() && it != cid }
                ) {
                    val dialog = MessageDialog(
                        activity,
                        GameDataCache.instance
                            .findDialogByName("Boot_CharacterList_Overwrite"),
                        null
                    )
                    // The mode 1 instance skips the overwrite check, so this dialog is not shown
                    // again in a loop.
                    dialog.onCancelListener = CharacterConfirmationClickListener(activity, 1)
                    dialog.show()
                    return
                }
                activity.presenter?.confirmCharacter(cid)
            }

            else -> {
                activity.characterInfo?.cid?.let { cid ->
                    activity.presenter?.confirmCharacter(cid)
                }
            }
        }
    }
}

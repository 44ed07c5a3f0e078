/*
 * Shows or hides the character image on the confirmation screen by calling the same static method,
 * with true on load success and false on failure.
 */
package app.listeners

import com.quanefen.sight.view.CharacterConfirmationActivity
import app.image.ImageUtil

class CharacterConfirmationCallback(val activity: CharacterConfirmationActivity) : ImageUtil.ImageLoadCallback {
    override fun onFailure() {
        CharacterConfirmationActivity.showCharacterImage(activity, false)
    }

    override fun onSuccess() {
        CharacterConfirmationActivity.showCharacterImage(activity, true)
    }
}

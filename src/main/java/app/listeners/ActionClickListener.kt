/*
 * Handles a click by acting on one character through the host, passing the completion callback
 * along: action 0 blocks it, and any other value adds it as a favorite.
 */
package app.listeners

import android.view.View
import app.dto.AddressBookCharacterDto

class ActionClickListener(
    private val host: AddressBookBase,
    private val character: AddressBookCharacterDto,
    private val onComplete: () -> Unit,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                host.blockCharacter(character, onComplete)
            }

            else -> {
                host.addFavorite(character, onComplete)
            }
        }
    }
}

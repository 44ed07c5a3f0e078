/*
 * A click listener whose fixed action code chooses between unblocking the character and removing
 * it from favorites through the view model. The same onUpdater is passed into either path.
 */
package app.listeners

import android.view.View
import app.dto.AddressBookCharacterDto


class ClickDispatcher2(
    private val addressBookBase: AddressBookBase,
    private val character: AddressBookCharacterDto,
    private val onUpdater: () -> Unit,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Action 0 unblocks, and every other value, such as 1, unfavorites.
        when(action) {
            0 -> {
                addressBookBase.unblockCharacter(character, onUpdater)
            }
            else -> {
                // Without a view model the click does nothing.
                val viewModelVal = addressBookBase.getViewModel() ?: return

                // unfavorite takes a list, so the single cid is wrapped in a one-element list.
                val cidArray = listOf(character.cid)
                viewModelVal.unfavorite(
                    cidArray,
                    FavoriteRemoveAction(addressBookBase, character, onUpdater),
                    ThrowableCallback(addressBookBase, character)
                )
            }
        }
    }
}

/*
 * A callable action that shows a toast saying a character was removed from favorites, then runs
 * the optional confirm callback if one was given.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil

class FavoriteRemoveAction(
    private val owner: AddressBookBase,
    private val item: AddressBookCharacterDto,
    private val onConfirm: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // For a blocked or blacklisted character, the toast uses a masked placeholder string
        // instead of the real name.
        val targetName = if (!item.isBlockedOrBlackList()) item.characterName else {
            ResourceUtil.resolveString(owner, "common_mask_character", null)
        }
        ToastUtil.showToast(
            0,
            ResourceUtil.resolveString(owner, "popup_message_favorite_remove", listOf(targetName))
        )
        onConfirm?.invoke()
    }
}

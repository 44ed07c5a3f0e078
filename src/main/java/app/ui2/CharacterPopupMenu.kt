/*
 * Builds a popup menu for an address-book character from the character_menu resource and keeps
 * handles to its six items. It shows or hides them from the character's favorite, block and
 * deleted flags. Callers bind a character before showing the menu. CharacterMenuDispatcher then
 * routes a selected item id either to the AddressBookBase handlers or to a clipboard copy.
 */
package app.ui2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import app.dto.AddressBookCharacterDto
import app.listeners.AddressBookBase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 角色弹窗菜单：根据角色状态切换各菜单项的可见性
 */
class CharacterPopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {

    /**
     * Each field is nullable because findItem returns null for an id missing from the inflated
     * menu, and every later use goes through ?. so a missing item is skipped.
     */
    val kickedItem: MenuItem?
    val copyAddressItem: MenuItem?
    val favoriteAddItem: MenuItem?
    val favoriteRemoveItem: MenuItem?
    val blockAddItem: MenuItem?
    val blockRemoveItem: MenuItem?

    init {
        // Inflation must run before the findItem lookups below, or they would all find nothing.
        menuInflater.inflate(R.menu.character_menu, menu)

        // 缓存所有菜单项，方便后续动态调整
        kickedItem = menu.findItem(R.id.kicked)
        copyAddressItem = menu.findItem(R.id.address_copy)
        favoriteAddItem = menu.findItem(R.id.favorite_add)
        favoriteRemoveItem = menu.findItem(R.id.favorite_remove)
        blockAddItem = menu.findItem(R.id.block_add)
        blockRemoveItem = menu.findItem(R.id.block_remove)
    }

    fun bindCharacter(character: AddressBookCharacterDto) {
        // Only bindCharacter hides kick; updateVisibility never touches it, so calling
        // updateVisibility alone leaves kick as it was.
        kickedItem?.isVisible = false

        // 调用动态可见性配置
        updateVisibility(character)
    }

    fun updateVisibility(character: AddressBookCharacterDto) {
        // A character that is not favorited but is blocked or blacklisted shows neither favorite
        // item.
        favoriteAddItem?.isVisible = !character.isFavorited && !character.isBlockedOrBlackList()
        favoriteRemoveItem?.isVisible = character.isFavorited
        // Exactly one block item is visible, chosen by isBlocked alone, so the blacklist state
        // does not affect it.
        blockAddItem?.isVisible = !character.isBlocked
        blockRemoveItem?.isVisible = character.isBlocked
        copyAddressItem?.isVisible = !character.hasDeleted && !character.isBlockedOrBlackList()
    }

    interface CharacterMenuCallbacks {
        fun onKick(character: AddressBookCharacterDto)
        fun onBlockAdd(character: AddressBookCharacterDto)
        fun onBlockRemove(character: AddressBookCharacterDto)
        fun onFavoriteAdd(character: AddressBookCharacterDto)
        fun onFavoriteRemove(character: AddressBookCharacterDto)
    }

    object CharacterMenuDispatcher {
        fun dispatchAction(actionId: Int, character: AddressBookCharacterDto, callbacks: AddressBookBase) {
            // With no tracked current activity every action is dropped, including those that never
            // use the activity.
            val activity: Activity = SightApplication.instance.activityTracker.currentActivity ?: return
            // Ids not listed here do nothing.
            when (actionId) {
                R.id.kicked -> callbacks.onKick(character)
                R.id.block_add -> callbacks.onBlockAdd(character)
                R.id.block_remove -> callbacks.onBlockRemove(character)
                R.id.favorite_add -> callbacks.onFavoriteAdd(character)
                R.id.favorite_remove -> callbacks.onFavoriteRemove(character)
                R.id.address_copy -> {
                    val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                    // The copied text is the character name.
                    val clip = ClipData.newPlainText("Copied Text", character.characterName)
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.popup_message_copy_clipboard))
                }
            }
        }
    }
}

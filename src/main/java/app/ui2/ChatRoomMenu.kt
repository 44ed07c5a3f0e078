/*
 * Builds the long-press popup for a chat room: the constructor inflates chat_room_menu and caches
 * its items, and updateMenuVisibility then shows or hides them from one ChatRoomEntry and an
 * optional address-book character. The visibility pass runs in three stages (chat type, display
 * status, notification state), and a blocked character ends it before the last stage. Until
 * updateMenuVisibility runs, every item shows as the menu resource declares it.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import app.dto.AddressBookCharacterDto
import app.chat.data.ChatRoomEntry
import app.enums.ChatRoomType
import app.enums.ChatRoomStatus
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ChatRoomMenu(context: Context, view: View) : PopupMenu(context, view) {
    lateinit var menuItemLeave: MenuItem
    lateinit var menuItemDelete: MenuItem
    lateinit var menuItemOthers: MenuItem
    lateinit var menuPin: MenuItem
    lateinit var menuUnPin: MenuItem
    lateinit var menuInvisible: MenuItem
    lateinit var menuVisible: MenuItem
    lateinit var menuNotificationOn: MenuItem
    lateinit var menuNotificationOff: MenuItem

    /**
     * The lookups need the inflate call before them, since findItem searches the menu that inflate
     * just filled.
     */
    init {
        menuInflater.inflate(R.menu.chat_room_menu, menu)
        menuItemLeave = menu.findItem(R.id.leave)
        menuItemDelete = menu.findItem(R.id.delete)
        menuItemOthers = menu.findItem(R.id.others)
        menuPin = menu.findItem(R.id.pin)
        menuUnPin = menu.findItem(R.id.unpin)
        menuInvisible = menu.findItem(R.id.invisible)
        menuVisible = menu.findItem(R.id.visible)
        menuNotificationOn = menu.findItem(R.id.notification_on)
        menuNotificationOff = menu.findItem(R.id.notification_off)
    }

    fun updateMenuVisibility(chatRoom: ChatRoomEntry, dto: AddressBookCharacterDto?) {
        val chatroomType = chatRoom.room.getChatType()
        val displayStatus = chatRoom.room.getDisplayStatus()
        val pin = chatRoom.room.pushStatus

        // This stage only hides items, and anything it leaves alone keeps its state from the
        // resource. Room types other than FC_CHAT and GROUP change nothing here.
        when (chatroomType) {
            ChatRoomType.FC_CHAT -> {
                // 退出はできない
                menuItemLeave.isVisible = false
                // 「個人でブロック...」はフレチャトのチャットルームの友達だった場合は出さない
                if (dto == null) {
                    menuItemOthers.isVisible = false
                }
            }

            ChatRoomType.GROUP -> {
                // 「削除」ボタンは不要
                menuItemDelete.isVisible = false
            }

            else -> {}
        }

        /*
         * ユーザーが設定したピン留めやフィルタリングステータス後のUI制御を施す
         */
        when (displayStatus) {
            // The pin/unpin and hide/show pairs are exclusive. For example, a PINNED room offers
            // Unpin and Hide, and a HIDDEN room offers only Show. Statuses not listed leave all
            // four items as inflated.
            ChatRoomStatus.NONE -> {
                menuPin.isVisible = true
                menuUnPin.isVisible = false
                menuInvisible.isVisible = true
                menuVisible.isVisible = false
            }

            ChatRoomStatus.PINNED -> {
                menuPin.isVisible = false
                menuUnPin.isVisible = true
                menuInvisible.isVisible = true
                menuVisible.isVisible = false
            }

            ChatRoomStatus.HIDDEN -> {
                menuPin.isVisible = false
                menuUnPin.isVisible = false
                menuInvisible.isVisible = false
                menuVisible.isVisible = true
            }

            else -> {}
        }

        // A blocked or blacklisted character overrides the push status below. With no dto, this
        // check is skipped and the push status alone decides.
        if (dto != null && dto.isBlockedOrBlackList()) {
            // ブロックした場合は通知のON/OFFは無効化。どちらも出さない
            menuNotificationOn.isVisible = false
            menuNotificationOff.isVisible = false
            // Returning here skips the push-status branch, so neither notification item can be
            // shown again in this call.
            return
        }

        // pin holds the push status. When it is on, only the "off" item is offered, and the
        // reverse when it is off.
        if (pin) {
            menuNotificationOn.isVisible = false
            menuNotificationOff.isVisible = true
        } else {
            menuNotificationOn.isVisible = true
            menuNotificationOff.isVisible = false
        }
    }
}

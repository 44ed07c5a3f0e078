package app.market

import android.content.Context
import app.chat.data.ChatRoomEntry
import app.enums.ChatRoomStatus
import app.enums.ChatRoomType
import app.provider.ChatRoomHandler
import app.provider.ChatRoomRequestDispatcher
import app.sight.ranking.DataRepository
import app.ui.view.RefreshView
import app.ui2.ChatRoomMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider

/**
 * Presenter of the chat room list: starts the list once the screen is ready, and changes a room's
 * push notification or display status (pinned, hidden, shown), telling the view the outcome.
 */
class ChatRoomAdapter(private val context: Context, val view: RefreshView) {

    enum class ChatRoomAction { CHECK_NETWORK_CONNECT }

    var state: ChatRoomAction? = null
    val repository = DataRepository()

    /** The list screen is ready: the rooms and the free company room are observed. */
    fun handle(action: ChatRoomAction) {
        when (action) {
            ChatRoomAction.CHECK_NETWORK_CONNECT -> {
                ChatRoomHandler().listen()
                view.observeViewModel()
                view.observeFcList()
            }
        }
    }

    /** Turns the room's push notification on or off on the server; talk and group rooms use their own request. */
    fun setNotification(entry: ChatRoomEntry?, on: Boolean, menu: ChatRoomMenu?, menuId: Int) {
        val room = entry ?: return
        val roomMenu = menu ?: return
        val onSuccess: (Any?) -> Unit = {
            room.room.pushStatus = on
            view.onNotificationMenuItem(room, roomMenu, menuId)
        }
        val onFailure: (Any?) -> Unit = { view.onLoadError(it as Throwable, room, on, roomMenu, menuId) }
        val dispatcher = ChatRoomRequestDispatcher.getInstance()
        if (room.room.getChatType() == ChatRoomType.TALK) {
            dispatcher.setRoomPinned(room.room.rid, null, onSuccess, onFailure, on)
        } else {
            dispatcher.setRoomNotification(room.room.rid, null, onSuccess, onFailure, on)
        }
    }

    /** Stores the room's display status in the character's room document, then in the local copy. */
    fun setPinState(entry: ChatRoomEntry?, status: ChatRoomStatus?, menu: ChatRoomMenu?, menuId: Int) {
        val room = entry ?: return
        val newStatus = status ?: return
        val roomMenu = menu ?: return
        FirebaseProvider.getFirestore()
            .collection("characters").document(SightApplication.instance.getMyCharacterId())
            .collection("chatrooms").document(room.room.rid)
            .update("displayStatus", newStatus.value)
            .addOnSuccessListener {
                room.room.displayStatus = newStatus.value
                view.onChatRoomMenuAction(room, roomMenu, menuId)
            }
            .addOnFailureListener { view.onChatRoomStatusError(it, room, newStatus, roomMenu, menuId) }
    }

    /**
     * The list's hide confirmation: the room's display status becomes hidden in the character's room
     * document, and the observed room list drops it. Talk and group rooms are stored alike.
     */
    fun updateRoom(rid: String, chatType: ChatRoomType) {
        FirebaseProvider.getFirestore()
            .collection("characters").document(SightApplication.instance.getMyCharacterId())
            .collection("chatrooms").document(rid)
            .update("displayStatus", ChatRoomStatus.HIDDEN.value)
    }
}

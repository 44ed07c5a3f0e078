package app.market

import android.content.Context
import app.chat.Message
import app.provider.BaseApiProvider
import app.provider.ChatRepository
import app.provider.ChatRoomRequestDispatcher
import app.provider.ChatroomsEndpoint
import app.provider.ChatroomsEndpoint2
import app.provider.DeleteTalkMessageRequestCoroutine
import app.provider.FirestoreSession
import app.support2.AppUtils
import app.ui.view.ChatRoomView
import com.quanefen.sight.SightApplication

/**
 * Chat room presenter that sends its requests through ChatRoomRequestDispatcher. Chat data is
 * keyed by this room id, character data by the signed-in character id.
 */
class ChatRoomPresenter2(context: Context, rid: String, chatRoomView: ChatRoomView) : BaseChatRoomPresenter(context, rid, chatRoomView) {
    /**
     * Reloads the room, messages, members and settings, in that order.
     */
    public override fun refreshAll() {
        loadRoom()
        loadMessages()
        loadMembers()
        loadSettings()
    }

    public override fun setPushNotification(pushEnable: Boolean) {
        view.setLoadingOverlay(true)
        // The first callback clears the overlay. The response callback applies changes only while
        // a room is loaded, and errors hand the requested value back to the view.
        ChatRoomRequestDispatcher.instance.setRoomPinned(rid, { view.dismissBlockingDialog() }, { response ->
            // nothing to update once the room is no longer loaded
            chatRoom?.room ?: return@setRoomPinned
            if (response != null) {
                // The stored flag takes the server's pushStatus, while the view shows the
                // requested value.
                repository.updateFlag(rid, response.pushStatus)
                view.applyPushNotification(pushEnable)
            }
        }, { err -> view.showUpdateError(err, pushEnable) }, pushEnable)
    }

    public override fun getTitle(): String {
        // No loaded room, or no character for the talk member, gives an empty title.
        val room = chatRoom ?: return ""
        val character = view.findCharacterByCid(room.room.talkMemberCID)
        return if (character == null) "" else character.characterName
    }

    public override fun joinChat() {
        // This stays true until the second callback resets it.
        joining = true
        view.setLoadingOverlay(true)
        val rid = rid
        ChatRoomRequestDispatcher.instance.loadRoomDetail(rid, { _ ->
            removeRoomLocally()
            repository.deleteByRid(rid)
            view.onRoomDeleted()
        }, { _ -> joining = false }, {
            view.dismissBlockingDialog()
            // The badge count is refreshed and the id removed only when this room still has a
            // badge.
            val bidWithRid = AppUtils.hasBadgeId("chat", rid)
            if (!bidWithRid) {
                return@loadRoomDetail
            }
            AppUtils.updateBadgeCount("chat")
            AppUtils.deleteBadgeId("chat", rid)
        })
    }

    public override fun sendMessage(message: Message) {
        view.setLoadingOverlay(true)
        val rid = rid
        val provider = ChatRoomRequestDispatcher.instance
        val messageId = message.uuid
        provider.launchRequest(
                BaseApiProvider.ApiRequestData(
                        DeleteTalkMessageRequestCoroutine(rid, messageId, null),
                        null,
                        { _ ->
                            view.dismissBlockingDialog()
                            // On success the message list is reloaded. On error the original
                            // message goes back to the view.
                            view.refreshMessages()
                        },
                        { err -> view.showSendError(message, err) },
                        null,
                        true,
                        false
                ))
    }

    public override fun getRoomId(): String {
        return rid
    }

    public override fun getChatSource(): ChatRepository {
        return ChatroomsEndpoint(rid)
    }

    public override fun getCharacterSource(): FirestoreSession {
        return ChatroomsEndpoint2(SightApplication.R.myCharacterId)
    }
}

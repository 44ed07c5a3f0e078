/*
 * Chat room presenter for a talk room, built on the rid, room, view and repository shared through
 * ChatRepository. Each user action shows the loading overlay, sends a request through the
 * ChatRoomRequestDispatcher singleton, and updates local storage and the view from the callbacks.
 * The data-source properties point the base class at this room's endpoint and at the local user's
 * character session.
 */
package app.market

import android.content.Context
import app.chat.Message
import app.provider.BaseApiProvider
import app.provider.ChatDataSource
import app.provider.ChatRoomRequestDispatcher
import app.provider.ChatroomsEndpoint
import app.provider.ChatroomsCharacterSession
import app.provider.DeleteTalkMessageRequestCoroutine
import app.provider.FirestoreSession
import app.support2.AppUtils
import contract.ChatRoomView
import com.quanefen.sight.SightApplication

class TalkRoomPresenter(context: Context, rid: String, chatRoomView: ChatRoomView) : ChatRepository(context, rid, chatRoomView) {
    public override fun refreshAll() {
        loadRoom()
        loadMessages()
        loadMembers()
        loadSettings()
    }

    public override fun setPushEnabled(pushEnable: Boolean) {
        view.setLoadingOverlayVisible(true)
        // On a response, the returned pushStatus is stored for rid, while the checkbox shows the
        // requested pushEnable value.
        ChatRoomRequestDispatcher.getInstance().setRoomPinned(rid, { view.dismissBlockingDialog() }, { response ->
            // nothing to update once the room is no longer loaded
            room?.room ?: return@setRoomPinned
            if (response != null) {
                repository.updateFlag(rid, response.pushStatus)
                view.updateNotificationChecked(pushEnable)
            }
        }, { err -> view.onLoadError(err, pushEnable) }, pushEnable)
    }

    public override fun getTitle(): String {
        // An unloaded room or an unknown talk member gives an empty title.
        val room = room ?: return ""
        val character = view.getCharacterById(room.room.talkMemberCID)
        return if (character == null) "" else character.characterName
    }

    public override fun deleteRoom() {
        // deleting is set before the request and is cleared only by the second callback.
        deleting = true
        view.setLoadingOverlayVisible(true)
        // The callbacks read this local copy, which is taken before reset() runs.
        val rid = rid
        ChatRoomRequestDispatcher.getInstance().loadRoomDetail(rid, { _ ->
            reset()
            repository.deleteByRid(rid)
            view.closeChatRoom()
        }, { _ -> deleting = false }, {
            view.dismissBlockingDialog()
            // The chat badge changes only when this room has a badge id; the count is then updated
            // and the id removed.
            val bidWithRid = AppUtils.hasBadgeId("chat", rid)
            if (!bidWithRid) {
                return@loadRoomDetail
            }
            AppUtils.updateBadgeCount("chat")
            AppUtils.deleteBadgeId("chat", rid)
        })
    }

    public override fun deleteMessage(message: Message) {
        view.setLoadingOverlayVisible(true)
        val rid = rid
        val provider = ChatRoomRequestDispatcher.getInstance()
        // The uuid identifies the message in the delete request; the Message itself is kept for
        // the failure callback.
        val messageId = message.uuid
        provider.launchRequest(
                BaseApiProvider.ApiRequestData<Void>(
                        { DeleteTalkMessageRequestCoroutine(rid, messageId)(it) },
                        null,
                        { _ ->
                            view.dismissBlockingDialog()
                            view.onChatRowRemoved()
                        },
                        { err -> view.onSendMessageFailed(message, err) },
                        null,
                        true,
                        false
                ))
    }

    public override val roomId: String
        get() {
        return rid
    }

    public override val dataSource: ChatDataSource
        get() {
        // A new endpoint object is built on each read, for the current rid.
        return ChatroomsEndpoint(rid)
    }

    public override val characterDataSource: FirestoreSession
        get() {
        // Uses the local user's character id, not the room member's id.
        return ChatroomsCharacterSession(SightApplication.R.myCharacterId)
    }
}

/*
 * Presenter for one chat room, rid, built on ChatRepository. Deleting the room, switching push
 * notifications and deleting a message each show the loading overlay, then send a request through
 * the shared ChatRoomRequestDispatcher whose callbacks update the local repository, badges and
 * view.
 */
package app.market

import android.content.Context
import app.chat.Message
import app.support2.AppUtils
import contract.ChatRoomView
import app.provider.BaseApiProvider
import app.provider.ChatDataSource
import app.provider.ChatRoomRequestDispatcher
import app.provider.ChatroomsEndpoint
import app.provider.ChatroomsCharacterSession
import app.provider.DeleteChatMessageData
import app.provider.FirestoreSession
import com.quanefen.sight.SightApplication

class ChatRoomPresenter(context: Context, rid: String, view: ChatRoomView) :
    ChatRepository(context, rid, view) {


    /**
     * Empty string while no room is loaded.
     */
    override fun getTitle(): String =
        if (room != null) {
            room!!.room.groupName
        } else {
            ""
        }

    override val roomId: String
        get() = rid

    override fun deleteRoom() {
        deleting = true
        view.setLoadingOverlayVisible(true)
        // Callbacks in order: clear state, drop the room's local record and close it; clear
        // deleting; dismiss the dialog and clean up the chat badge.
        ChatRoomRequestDispatcher.getInstance().loadRoom(
            rid,
            { _ ->
                reset()
                repository.deleteByRid(rid)
                view.closeChatRoom()
            },
            { error ->
                deleting = false
            },
            {
                view.dismissBlockingDialog()
                // The badge count changes only when rid has a recorded chat badge id, which is
                // then removed.
                if (AppUtils.hasBadgeId("chat", rid)) {
                    AppUtils.updateBadgeCount("chat")
                    AppUtils.deleteBadgeId("chat", rid)
                }
            }
        )
    }

    override fun refreshAll() {
        loadRoom()
        loadMembers()
        loadMessages()
        loadSettings()
    }

    override fun setPushEnabled(enabled: Boolean) {
        view.setLoadingOverlayVisible(true)
        ChatRoomRequestDispatcher.getInstance().setRoomNotification(rid,
            {
                view.dismissBlockingDialog()
            },
            { pushStatusResult ->
                if (room?.room != null && pushStatusResult != null) {
                    repository.updateFlag(rid, pushStatusResult.pushStatus)
                    view.updateNotificationChecked(enabled)
                }
            },
            { error ->
                view.onLoadError(error, enabled)
            },
            enabled)
    }
    override fun deleteMessage(message: Message) {
        view.setLoadingOverlayVisible(true)
        val messageId = message.uuid
        // Success dismisses the dialog and removes the row; failure passes the message and error
        // to the view.
        val apiRequest2: BaseApiProvider.ApiRequestData<Void> =
            BaseApiProvider.ApiRequestData(
                requestApi = { DeleteChatMessageData(rid, messageId)(it) },
                onSuccess = { _ ->
                    view.dismissBlockingDialog()
                    view.onChatRowRemoved()

                },
                onFailure = { error ->
                    view.onSendMessageFailed(message, error)
                },
                onCompleted = null,
                disablePresetErrorDialog = true
            )
        ChatRoomRequestDispatcher.getInstance().launchRequest(apiRequest2)

    }


    override val dataSource: ChatDataSource
        get() = ChatroomsEndpoint(rid)

    /**
     * A new session for the current character id on each read.
     */
    override val characterDataSource: FirestoreSession
        get() {
        val cid = SightApplication.instance.myCharacterId
        return ChatroomsCharacterSession(cid)
    }
}

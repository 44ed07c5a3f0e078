/*
 * Specializes the chat room presenter for FC rooms: messages, sending and reactions use a
 * FirestoreChatRoomCollection for the room, and character data uses a ChatRoomKey session.
 * Deleting the room, deleting a message and switching push notifications each show the loading
 * overlay, launch an ApiProvider request and update the view from its callbacks. refreshAll runs
 * the base loads without loadSettings. The drawer's name is read from the local database.
 */
package app.market

import android.content.Context
import android.widget.Toast
import app.chat.Message
import database.SightDatabaseProvider
import app.provider.ApiProvider
import app.provider.BaseApiProvider
import app.provider.ChatDataSource
import app.provider.ChatRoomKey
import app.provider.DeleteFcChatMessageRequestData
import app.provider.DeleteFcChatRoomRequestData
import app.provider.FirestoreChatRoomCollection
import app.provider.FirestoreSession
import app.provider.SetFcChatNotificationRequestData
import contract.ChatRoomView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FcChatRoom(context: Context, rid: String, chatRoomView: ChatRoomView) : ChatRepository(context, rid, chatRoomView) {

    /**
     * This follows the base order without loadSettings, so the notification switch is not set from
     * the stored room here.
     */
    override fun refreshAll() {
        // Extra information
        loadRoom()

        // Member list
        loadMembers()

        // Messages
        loadMessages()
    }


    override val characterDataSource: FirestoreSession
        get() = ChatRoomKey(SightApplication.instance.myCharacterId)

    /**
     * Empty until the room has loaded.
     */
    override fun getTitle(): String {
        val room = room ?: return ""
        return room.room.groupName
    }

    /**
     * Only the error callback sets deleting back to false. On success the screen is closed before
     * reset drops the listeners, rows and room.
     */
    override fun deleteRoom() {
        deleting = true

        view.setLoadingOverlayVisible(true)
        ApiProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData<Void?>(
                        { DeleteFcChatRoomRequestData(rid).deleteFcChatRoom(it) },
                        null,
                        {
                            view.closeChatRoom()
                            reset()
                            view.dismissBlockingDialog()

                            ToastUtil.showToast(Toast.LENGTH_SHORT, context.getString(R.string.toast_fcchat_delete))
                        },
                        { deleting = false },
                        null,
                        false))
    }

    /**
     * The message's uuid names it in the request. On success the view drops the row; on failure
     * the view gets the message and the error through onSendMessageFailed.
     */
    override fun deleteMessage(message: Message) {
        view.setLoadingOverlayVisible(true)

        val id = message.uuid
        ApiProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData<Void?>(
                        { DeleteFcChatMessageRequestData(rid, id)(it) },
                        null,
                        {
                            view.dismissBlockingDialog()
                            view.onChatRowRemoved()
                        },
                        { e -> view.onSendMessageFailed(message, e) },
                        null,
                        true))
    }

    override fun setPushEnabled(isEnabled: Boolean) {
        view.setLoadingOverlayVisible(true)

        ApiProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                        { SetFcChatNotificationRequestData(rid, isEnabled)(it) },
                        null,
                        {
                            // Nothing changes unless the room is loaded and the response has a
                            // body. The stored flag takes pushStatus from the response, while the
                            // switch shows the requested value.
                            if (room?.room != null && it != null) {
                                repository.updateFlag(rid, it.pushStatus)
                                view.updateNotificationChecked(isEnabled)
                            }
                        },
                        {
                            // The view gets the error together with the value that was requested.
                            view.onLoadError(it, isEnabled)
                        },
                        { view.dismissBlockingDialog() },
                        true))
    }

    /**
     * Finds this user's entry for the room in the local task item table by room id and own cid.
     * Without an entry or an fcid the result is an empty string.
     */
    override fun getCharacterName(): String {
        val storageDatabase = SightDatabaseProvider.getInstance().database
        val firstItemDao = storageDatabase.taskItemDao()

        val me = firstItemDao.findTaskItem(rid, SightApplication.instance.myCharacterId) ?: return ""
        return me.fcid ?: ""
    }

    /**
     * This replaces the base endpoint, so the base class's room read, message pages, listener,
     * sending and reactions all use this collection.
     */
    override val dataSource: ChatDataSource
        get() = FirestoreChatRoomCollection(rid)
}

package contract

import app.chat.Message
import app.chat.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import com.quanefen.sight.model.FirestoreChatMessageListBaseModel.ChatMessageData

/** A chat room screen (FirestoreChatRoomActivity and its rooms) as its presenter drives it. */
interface ChatRoomView {
    fun requestCharacters(cids: List<String>, callback: (List<AddressBookCharacterDto>) -> Unit)
    fun onChatListUpdated()
    fun onSendMessageFailed(message: Message, error: Throwable)
    fun showJoinNotificationDialog(chatRoomName: String)
    fun refreshRoomName()
    fun onRoomReady()
    fun onLoadError(error: Throwable, isPaging: Boolean)
    fun onChatRowRemoved()
    fun onMessagesLoaded(loadedMessages: ArrayList<ChatMessageData>, chatRoom: FirestoreChatRoomData?, scrollType: String?)
    fun openNotificationSettings()
    fun onMessagesUpdated(updatedMessages: ArrayList<ChatMessageData>, animateReactions: Boolean)
    fun onScrolledToMessage(createdAt: Long, result: ArrayList<ChatMessageData>)
    fun onBlockRemove(characterDto: AddressBookCharacterDto)
    fun closeChatRoom()
    fun onStampClickNothing()
    fun setNotificationChecked(checked: Boolean)
    fun getChatRoomViewModel(): AddressBookViewModel2
    fun onMessagesReloaded(chatRoom: FirestoreChatRoomData?, messages: ArrayList<ChatMessageData>)
    fun updateNotificationChecked(checked: Boolean)
    fun getCharacterById(cid: String): AddressBookCharacterDto?
    fun onTabPositionSelected()
    /** The room's data arrived; screens showing the room's title and members fill them in. */
    fun onLoaded() {}
    /** The room's screen is set up; screens showing the room's icon fill it in. */
    fun onSetupComplete() {}
    /** The screen's loading overlay (SightBaseActivity) is shown or hidden. */
    fun setLoadingOverlayVisible(visible: Boolean)
    /** A blocking dialog still shown (SightBaseActivity) is closed. */
    fun dismissBlockingDialog()
}

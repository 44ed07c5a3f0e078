/*
 * Keeps one message's reactions live for a message info view: startListening attaches a Firestore
 * snapshot listener on the message document and binds the view, stopListening removes it, and
 * sendReaction toggles the user's reaction, all through a data source chosen from the room's chat
 * type.
 */
package app.market

import android.content.Context
import app.chat.Message
import app.enums.ChatRoomType
import app.image.ErrorDialogs
import app.reaction.EmojiUsageTracker
import app.sight.ranking.DataRepository
import app.ui.view.MessageInfoView
import app.util.StringUtils
import app.provider.ChatDataSource
import app.provider.ChatroomsEndpoint
import app.provider.FirestoreChatRoomCollection
import app.provider.FirestoreListener
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ListenerRegistration

class MessageSyncController(
    private val context: Context,
    val messageInfoView: MessageInfoView,
    private val addressBookService: AddressBookService?,
    private val chatRoomService: ChatRoomService?,
    var message: Message) {

    private val listeners = ArrayList<Any>()

    /**
     * Passed to the view together with message on every bind.
     */
    val newEntries = ArrayList<String>()
    /**
     * Non-empty means a listener is already attached.
     */
    private val registrations = ArrayList<ListenerRegistration>()
    private val repository: ChatDataSource

    init {

        val dataRepository = DataRepository()
        val detail = dataRepository.getRoomRecord(message.rid)
        val ct = detail?.room?.getChatType()
        // FirestoreChatRoomCollection only for FC_CHAT rooms; any other type, or no stored room
        // record, uses ChatroomsEndpoint.
        repository = if (ct != ChatRoomType.FC_CHAT) {
            ChatroomsEndpoint(message.rid)
        } else {
            FirestoreChatRoomCollection(message.rid)
        }
    }

    fun startListening() {
        // A repeat call only rebinds the view, so no second listener is attached.
        if (registrations.isNotEmpty()) {
            messageInfoView.bindMessage(message, newEntries)
            return
        }
        val uuid = message.uuid


        val messages: DocumentReference = repository.messagesCollection.document(uuid)

        // Each snapshot or error goes to a new FirestoreListener built with this controller and 2.
        val listener = messages.addSnapshotListener { value, error -> FirestoreListener(this, 2).onEvent(value, error) }
        registrations.add(listener)
        messageInfoView.bindMessage(message, newEntries)
    }

    fun stopListening() {
        for (listener in registrations) {
            listener.remove()
        }
        registrations.clear()
    }

    fun sendReaction(emoji: ReactionEmojiRealmObject) {
        val isConnected = ErrorDialogs.checkNetworkConnected(context)
        if (!isConnected) {
            return
        }
        // Adds the reaction if the user has none with this tag, otherwise removes it; both failure
        // paths show the error message in the view.
        if (!message.hasMyReaction(emoji.tag)) {
            repository.addEmojiReaction(
                message.uuid,
                message.myCid,
                emoji.tag,
                {
                    val emojiTag = emoji.tag
                    val emoji2 = StringUtils.toEventParams(emojiTag)
                    com.quanefen.sight.common.util.AnalyticsLog.logEvent(context,
                        "Chat_Send_Reaction_Emoji", emoji2)
                },
                { e -> messageInfoView.showMessage(e.message) }
            )
            // Usage is recorded right after addEmojiReaction is called, not in its success
            // callback.
            val tracker = EmojiUsageTracker()
            tracker.recordUsage(emoji)
        } else {
            repository.removeEmojiReaction(
                message.uuid,
                message.myCid,
                emoji.tag,
                PrintOkCallback,
                { e -> messageInfoView.showMessage(e.message) })

        }
    }

    /**
     * Success callback for removals; it only prints ok.
     */
    private object PrintOkCallback : () -> Unit {

        override fun invoke() {
            print("ok")
        }

    }
}

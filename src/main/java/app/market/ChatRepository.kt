package app.market

import android.content.Context
import app.chat.Message
import app.chat.MessageType
import app.chat.ReactionEmojiEntry
import app.chat.data.FirestoreChatRoomData
import app.chat.stamp.Stamp
import app.model.CidNumber
import app.model4.DefaultMessageLogManager
import app.model4.MessageLogManager
import app.provider.ApiProvider
import app.provider.BaseApiProvider
import app.provider.ChatroomsEndpoint
import app.provider.ChatroomsCharacterSession
import app.provider.FirestoreSession
import app.provider.getUpcomingSchedule
import app.sight.ranking.DataRepository
import app.ui.view.ChatRoomPresenter
import app.util.toTimestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatMessageTriggerRequest
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import com.quanefen.sight.model.FirestoreChatMessageListBaseModel.ChatMessageData
import contract.ChatRoomView

/**
 * Presenter of one chat room screen (the base of the group, talk and FC rooms): the room comes from
 * the local store and its Firestore document, messages from the room's "messages" collection (pages
 * of [PAGE_SIZE], newest last, new ones as they arrive), and are stored locally as they come.
 */
open class ChatRepository(val context: Context, val rid: String, val view: ChatRoomView) : ChatRoomPresenter {

    val repository = DataRepository()

    /** The room as stored locally; null until it has loaded. */
    var room: FirestoreChatRoomData? = null

    /** True while a request removing this room (or the user from it) is running. */
    var deleting = false

    private val messages = LinkedHashMap<String, ChatMessageData>()
    /** Puts the rows under date lines and writes the members' names into system messages. */
    private val log = DefaultMessageLogManager(context, object : MessageLogManager.MessageSource {
        override fun findItem(cid: String) = view.getCharacterById(cid)
    })
    private val registrations = ArrayList<ListenerRegistration>()
    /** The room's message listener: it lives until the screen releases the presenter. */
    private var messageListener: ListenerRegistration? = null
    private var loadingPrevious = false
    private var hasPrevious = true
    private var scrollType: String? = null

    open val roomId: String
        get() = rid

    /** Messages, sending and reactions of this room. */
    open val dataSource: app.provider.ChatDataSource
        get() = ChatroomsEndpoint(rid)

    open val characterDataSource: FirestoreSession
        get() = ChatroomsCharacterSession(SightApplication.instance.myCharacterId)

    /** The talk partner's cid (talk rooms). */
    override val name: String
        get() = room?.room?.talkMemberCID ?: ""

    override fun getTitle(): String = room?.room?.groupName ?: ""

    override fun getMemberCount(): Int = room?.room?.groupMemberCounts ?: 0

    override fun getCidNumber(): CidNumber {
        val r = room?.room
        return CidNumber(r?.groupIconCID ?: "", r?.groupIconNo ?: 0)
    }

    /** The room's name as shown in the FC room's drawer. */
    open fun getCharacterName(): String = ""

    override fun start() {
        view.setLoadingOverlayVisible(true)
        refreshAll()
        listenMessages()
    }

    override fun release() {
        clearListener()
        messageListener?.remove()
        messageListener = null
    }

    override fun refreshAll() {
        loadRoom()
        loadMembers()
        loadMessages()
        loadSettings()
    }

    /** Shows the stored room, then reads the room's document to refresh the stored copy. */
    fun loadRoom() {
        room = repository.getRoomRecord(rid)
        val stored = room != null
        onRoomLoaded()
        val source = dataSource
        source.firestore.collection(source.collectionName).document(rid).get()
            .addOnSuccessListener { doc: DocumentSnapshot? ->
                ChatRoomSnapshotCallback(this).invoke(doc)
                onRoomLoaded()
                if (!stored) loadMembers() // a room not stored yet (just made) names its members in its document
            }
            .addOnFailureListener { hideLoading() }
    }

    private fun onRoomLoaded() {
        if (room == null) return
        view.refreshRoomName()
        view.onLoaded()
        view.onSetupComplete()
    }

    /** The members' characters are fetched; the room is ready once they are known. */
    fun loadMembers() {
        val cids = room?.members?.map { it.cid }.orEmpty().toMutableList()
        val talkMember = room?.room?.talkMemberCID ?: ""
        if (talkMember.isNotEmpty() && !cids.contains(talkMember)) cids.add(talkMember)
        view.requestCharacters(cids) { characters ->
            ListReloadCallback(this).invoke(characters)
            view.onRoomReady()
        }
    }

    fun loadSettings() {
        view.setNotificationChecked(room?.room?.pushStatus ?: false)
    }

    /** The newest page of messages replaces the list. */
    fun loadMessages() {
        scrollType = null
        dataSource.messagesOrderedBy("createdAt", Query.Direction.DESCENDING).limit(PAGE_SIZE).get()
            .addOnSuccessListener { ChatMessagesMapper(this).invoke(it) }
            .addOnFailureListener { finish() }
    }

    /** The page before the oldest message shown is put in front of the list. */
    override fun loadPrevious() {
        val oldest = messages.values.firstOrNull { it.message.uuid.isNotEmpty() } ?: return // date lines have no uuid
        if (loadingPrevious || !hasPrevious) return
        loadingPrevious = true
        scrollType = PREVIOUS
        dataSource.messagesOrderedBy("createdAt", Query.Direction.DESCENDING)
            .whereLessThan("createdAt", oldest.message.createdAtNs.toTimestamp())
            .limit(PAGE_SIZE).get()
            .addOnSuccessListener {
                hasPrevious = it != null && it.size() >= PAGE_SIZE
                ChatMessagesMapper(this).invoke(it)
            }
            .addOnFailureListener { finish() }
    }

    /** Messages added or changed after the screen opened arrive one snapshot at a time. */
    private fun listenMessages() {
        val since = System.currentTimeMillis() * 1_000_000L
        val registration = dataSource.messagesOrderedBy("createdAt")
            .whereGreaterThanOrEqualTo("createdAt", since.toTimestamp())
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                val changed = ArrayList<FirestoreChatMessageResponse>()
                for (change in snapshot.documentChanges) {
                    if (change.type == DocumentChange.Type.REMOVED) continue
                    try {
                        changed.add(change.document.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)!!)
                    } catch (e: Exception) {
                        // a document that cannot be mapped is skipped
                    }
                }
                if (changed.isEmpty()) return@addSnapshotListener
                val myCid = SightApplication.instance.myCharacterId
                val pendingType = scrollType
                scrollType = if (changed.any { it.cid == myCid }) "self" else "snapshot"
                publish(Result.success(mapMessages(changed)))
                scrollType = pendingType
            }
        messageListener = registration
    }

    /**
     * Responses become list rows keyed by uuid (date lines by their label), oldest first; they are stored locally on the
     * way. A page is put under its date lines, messages that arrive one by one take their day's label.
     */
    fun mapMessages(responses: ArrayList<FirestoreChatMessageResponse>): LinkedHashMap<String, ChatMessageData> {
        val data = responses.map { it.toData(rid) }
        val myCid = SightApplication.instance.myCharacterId
        data.forEach { it.message.myCID = myCid; it.reactions.forEach { r -> r.myCID = myCid } }
        repository.syncRankings(data)
        val result = LinkedHashMap<String, ChatMessageData>()
        val sorted = ArrayList(data.sortedBy { it.message.createdAtNS })
        val entries = if (scrollType == null || scrollType == PREVIOUS) log.buildEntries(sorted) else log.convertAll(sorted)
        for (e in entries) result[e.message.uuid.ifEmpty { e.key ?: "" }] = ChatMessageData(e.message, e.key ?: "")
        return result
    }

    /** Rows already shown are updated in place; new ones are added (a page of older ones in front). */
    fun publish(result: Result<LinkedHashMap<String, ChatMessageData>>) {
        val loaded = result.getOrNull() ?: return
        val type = scrollType
        if (type == null || type == PREVIOUS) {
            // A page of older rows goes in front of the rows shown; the newest page replaces them.
            val merged = LinkedHashMap<String, ChatMessageData>(loaded)
            if (type == PREVIOUS) merged.putAll(messages)
            messages.clear()
            messages.putAll(merged)
            view.onMessagesReloaded(room, ArrayList(messages.values))
            return
        }
        val updated = ArrayList<ChatMessageData>()
        val added = ArrayList<ChatMessageData>()
        for ((uuid, row) in loaded) {
            if (messages.containsKey(uuid)) updated.add(row) else added.add(row)
            messages[uuid] = row
        }
        if (updated.isNotEmpty()) view.onMessagesUpdated(updated, true)
        if (added.isNotEmpty()) view.onMessagesLoaded(added, room, type)
    }

    /** A load has ended (with or without rows). */
    fun finish() {
        loadingPrevious = false
        hideLoading()
        if (messages.isEmpty()) view.onMessagesReloaded(room, ArrayList())
    }

    fun hideLoading() {
        view.dismissBlockingDialog()
        view.setLoadingOverlayVisible(false)
    }

    fun clearListener() {
        for (registration in registrations) registration.remove()
        registrations.clear()
    }

    /** Local rows and the list of this room are dropped. */
    fun reset() {
        clearListener()
        messages.clear()
        room = null
    }

    override fun sendMessage(text: String) {
        send(MessageType.TEXT.value, "", text)
    }

    override fun onAdd(stamp: Stamp?) {
        if (stamp == null) return
        send(MessageType.STAMP.value, stamp.id.toString(), "")
    }

    private fun send(type: String, subType: String, text: String) {
        val request = FirestoreChatMessageTriggerRequest(
            cid = SightApplication.instance.myCharacterId,
            text = text,
            type = type,
            subType = subType
        )
        dataSource.sendMessage(request, null) { hideLoading() }
    }

    override fun addReaction(uuid: String?, reaction: ReactionEmojiEntry?) {
        if (uuid == null || reaction == null) return
        val cid = SightApplication.instance.myCharacterId
        val row = messages[uuid]
        if (row != null && row.message.hasMyReaction(reaction.tag)) {
            dataSource.removeEmojiReaction(uuid, cid, reaction.tag, null, null)
        } else {
            dataSource.addEmojiReaction(uuid, cid, reaction.tag, null, null)
        }
    }

    override fun onEnabled(isEnabled: Boolean) {
        setPushEnabled(isEnabled)
    }

    /** The room's push notification is switched on the server. */
    open fun setPushEnabled(enabled: Boolean) {}

    /** The room is removed (or left) on the server. */
    override fun deleteRoom() {}

    /** One of the user's messages is deleted on the server. */
    override fun deleteMessage(message: Message) {}

    /** The next schedule of this room and the count of invitations not answered yet. */
    override fun loadSchedules(id: String, callback: (ScheduleUpcoming?, Int) -> Unit) {
        val listener = ScheduleUpcomingCallback(callback)
        ApiProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData<ScheduleUpcomingResponse>(
                { headers -> getUpcomingSchedule(headers, id) },
                null,
                { response -> listener.invoke(response) },
                null,
                null,
                true
            )
        )
    }

    /**
     * The list contents are ignored; any delivery triggers a full view refresh.
     */
    private class ListReloadCallback(private val parent: ChatRepository) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            parent.view.onChatListUpdated()
        }
    }

    /**
     * With a null listener responses are dropped; a null response gives a null schedule and a
     * count of 0.
     */
    private class ScheduleUpcomingCallback(private val listener: ((ScheduleUpcoming?, Int) -> Unit)?) : (ScheduleUpcomingResponse?) -> Unit {

        override fun invoke(response: ScheduleUpcomingResponse?) {
            if (listener != null) {
                listener.invoke(response?.schedule, response?.waitingReplyCount ?: 0)
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 50L
        private const val PREVIOUS = "previous"
    }
}

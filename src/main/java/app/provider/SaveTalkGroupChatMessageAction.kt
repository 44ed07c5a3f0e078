package app.provider

import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.dto.ChatRoomLocalValue
import kotlinx.coroutines.CoroutineScope

class SaveTalkGroupChatMessageAction(
    private val provider: ChatRoomHandler,
    private val messages: List<FirestoreChatMessageData>,
    private val entries: List<ChatRoomEntry>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val dataRepository = provider.dataRepository
        dataRepository.syncRankings(messages)
        val updatedLocals = mutableListOf<ChatRoomLocalValue>()
        // If collecting affected rooms throws, the error is logged to Crashlytics and no unread
        // counts change; rankings are already synced.
        val affectedRoomIDs = try {
            fb.v_2.d1(messages.map { it.message.relationID })
        } catch (e: Exception) {
            Firebase.crashlytics.log("saveTalkGroupChatMessage: " + e.message)
            Firebase.crashlytics.recordException(e)
            listOf()
        }
        // Recount unread messages for every known room touched by the saved messages.
        affectedRoomIDs.forEach { id ->
            val index = entries.indexOfFirst { it.dto.rid == id }
            if (index < 0) return@forEach
            val roomStatus = entries[index]
            val list =
                provider.dataRepository.loadPage(id, roomStatus.dto.lastReadAtNS, roomStatus.dto.joinedAtNS)
            // Rooms with no local value are skipped only after their page has been loaded.
            val newValue = roomStatus.local ?: return@forEach
            // The unread count is the number of rows loadPage returns for this room's read and
            // join timestamps.
            newValue.unreadCount = list.size
            entries[index].local = newValue
            updatedLocals.add(newValue)
        }
        // Called even when nothing changed, with an empty list.
        provider.dataRepository.statusDao.saveAll(updatedLocals)
    }
}

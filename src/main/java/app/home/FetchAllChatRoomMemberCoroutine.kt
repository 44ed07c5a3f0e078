package app.home

import app.chat.data.FirestoreChatRoomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class FetchAllChatRoomMemberCoroutine(
    private val scope: CoroutineScope,
    private val onDone: (() -> Unit)?,
    private val firestoreChatRoomDto: List<FirestoreChatRoomData>,
    private val viewModel: ScheduleViewModel,
) {
    suspend fun run() {
        // Rooms are fetched one after another. If a fetch throws, await() rethrows and onDone is
        // skipped.
        scope.async {
            firestoreChatRoomDto.forEach { item ->
                viewModel.chatMembersFetcher.fetchChatMembers(item.room.id)
            }
        }.await()
        onDone?.invoke()
    }
}

/*
 * Fetches chat members for each room in turn inside one async child of the given scope, waits for
 * it, then runs the optional callback.
 */
package app.home

import app.dto.FirestoreChatRoomDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class FetchAllChatRoomMemberCoroutine(
    private val onDone: (() -> Unit)?,
    private val firestoreChatRoomDto: List<FirestoreChatRoomDto>,
    private val viewModel: AddressBookViewModel2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.async {
            firestoreChatRoomDto.forEach { item ->
                viewModel.loader.fetchChatMembers(item.rid)
            }
        }.await()
        // Reached only after await returns, so a fetch that throws makes await rethrow and the
        // callback is skipped.
        onDone?.invoke()
    }
}

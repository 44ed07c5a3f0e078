/*
 * Handles a chat query snapshot: when it has documents, it builds the newest message and attaches
 * it to the matching chat room. It then pushes the room data to the handler and refreshes the
 * listener, state and poller on the main thread. An empty snapshot only fires the completion
 * callback. Either way, onComplete runs last.
 */
package app.provider

import app.chat.data.ChatRoomEntry
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuerySnapshotListener(
    private val onComplete: (() -> Unit)?,
    private val provider: ChatRoomHandler,
    private val entry: ChatRoomEntry
) : (QuerySnapshot) -> Unit {
    override fun invoke(value: QuerySnapshot) {
        if (!value.isEmpty) {
            // Work runs in a new Main-dispatcher scope, so invoke returns before it finishes.
            CoroutineScope(Dispatchers.Main).launch {
                val fcid = entry.fcDetail.fcid
                val result = provider.buildMessage(fcid, value.documents)
                if (result != null) {
                    // Attach the latest message to the chat room whose rid matches
                    val index =
                        provider.fcDataList.indexOfFirst { it.fcDetailDto?.rid == result.message.rid }
                    if (index >= 0) provider.fcDataList[index].fcChatRoomListData?.message =
                        result.message
                }
                // Only rooms that carry list data are passed on.
                val map = provider.fcDataList.mapNotNull { it.fcChatRoomListData }
                // An update failure is logged to Crashlytics and not rethrown, so the cleanup
                // below still runs.
                try {
                    provider.updateChatRooms(provider.entries, map)
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Firebase.crashlytics.log("loadFcChatRoomMessage: ${e.message}")
                }
                provider.entries.clear()
                provider.chatListener?.onCancel()
                provider.refreshState()
                provider.chatPoller?.refresh()
                onComplete?.invoke()
            }
        } else {
            onComplete?.invoke()
        }
    }
}

package app.provider

import app.sight.ranking.DataRepository
import app.util.toTimestamp
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

// 補足: 依存関係を使用して、Talk グループルームMessages ユースケースを実行します。

internal suspend fun loadTalkGroupRoomMessagesCoroutine(
  localRooms: RoomLoader,
) {
  // Check each locally stored room for messages newer than its last check
  for (record in DataRepository().loadAllRecords()) {
    val lastCheck = record.lastCheckTimestamp

    // Any failure for one room, other than cancellation, skips that room, and the loop continues with the rest.
    try {
      val roomId = record.room.roomId
      val db = Firebase.firestore(Firebase.app("firestore-chat"))
      val query = db
        // Reference document
        .collection("chatrooms").document(roomId)
        // Reference document
        .collection("messages").orderBy("createdAt", Query.Direction.DESCENDING)
      // Only messages newer than the room's last check are fetched, newest first, at most 100 per
      // room.
      val docs = query.whereGreaterThan("createdAt", toTimestamp(lastCheck))
        .limit(100).get().await()
      // Check response
      if (!docs.documents.isEmpty()) {
        // Rooms with no new messages are not passed on.
        localRooms.loadTalkGroupRoomMessages(roomId, docs.documents)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // A room that fails to load is skipped
    }
  }

  // Runs once, after every room has been queried, and then the collected rooms are cleared.
  localRooms.processRooms(localRooms.rooms, localRooms.roomEntries)
  // Clear temporary data
  localRooms.rooms.clear()
  // Switch context
  withContext(Dispatchers.Main) {
    localRooms.listener?.onComplete()
    localRooms.clearPending()
    localRooms.resetSubscriptions()
    localRooms.refreshable?.refresh()
  }
}

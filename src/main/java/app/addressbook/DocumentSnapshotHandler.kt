/*
 * Decodes a chat-room snapshot; on success it reports the room id, then saves the room's profile
 * and name in the background.
 */
package app.addressbook

import app.sight.ranking.DataRepository
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentSnapshotHandler(
    private val roomId: String,
    private val onFailure: ((Throwable) -> Unit)?,
    private val onSuccess: ((String) -> Unit)?
) : (DocumentSnapshot?) -> Unit {

    override fun invoke(snapshot: DocumentSnapshot?) {
        // A null snapshot fails the non-null assertion and goes to onFailure along with decoding
        // errors.
        val response = try {
            snapshot!!.toObject(
                FirestoreChatRoomResponse::class.java,
                DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
            )

        } catch (e: Exception) {
            e.message
            onFailure?.invoke(e)
            return
        }

        // A null result, as for a missing document, calls neither callback.
        if (response != null) {
            onSuccess?.invoke(roomId)
            // Starts after onSuccess, so the save may still be running.
            CoroutineScope(Dispatchers.IO).launch {
                val profiles = response.toDto()
                val repository = DataRepository()
                repository.saveProfiles(listOf(profiles))
                repository.addMissingNames(listOf(roomId))
            }
        }
    }
}

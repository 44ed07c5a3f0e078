/*
 * Converts one Firestore chat room snapshot into a stored room, passes its document id to
 * addMissingNames, then reloads the owner's room record by roomId. Both the failure path and the
 * success path end by hiding loading and calling clearListener.
 */
package app.market

import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot

class ChatRoomSnapshotCallback(val owner: ChatRepository) : (DocumentSnapshot?) -> Unit {
    override fun invoke(doc: DocumentSnapshot?) {
        // A null snapshot throws inside the try, so it takes the same early exit as a failed
        // conversion; PREVIOUS makes pending server timestamps read as their last known value.
        val response = try {
            doc!!.toObject(
                FirestoreChatRoomResponse::class.java,
                DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
            )
        } catch (e: Exception) {
            e.message
            null
        }

        if (response == null) {
            owner.hideLoading()
            owner.clearListener()
            return
        }

        val room = response.toDto()
        owner.repository.saveProfiles(listOf(room))

        val documentIds = listOf(doc!!.id)
        owner.repository.addMissingNames(documentIds)

        owner.room = owner.repository.getRoomRecord(owner.roomId)
        owner.hideLoading()
        owner.clearListener()
    }
}

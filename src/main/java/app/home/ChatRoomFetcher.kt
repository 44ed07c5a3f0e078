/*
 * Reads one Firestore document, characters/{own character id}/chatrooms/{roomId}, after
 * re-enabling network access. A successful snapshot goes to DocumentSnapshotHandler along with the
 * room id and both callbacks. A failed task goes straight to onFailure.
 */
package app.home

import app.addressbook.DocumentSnapshotHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider

internal class ChatRoomFetcher(
    private val viewModel: AddressBookViewModel2,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Throwable) -> Unit
) : Function1<String, Unit> {
    override fun invoke(roomId: String) {
        val cid = SightApplication.getMyCharacterId()
        val firestore = FirebaseProvider.getFirestore()
        FirebaseProvider.getFirestore().enableNetwork()
        val task = firestore.collection("characters")
            .document(cid)
            .collection("chatrooms")
            .document(roomId)
            .get()
        val handler = DocumentSnapshotHandler(roomId, onFailure, onSuccess)
        task.addOnSuccessListener { handler(it) }
        task.addOnFailureListener { onFailure(it) }
    }
}

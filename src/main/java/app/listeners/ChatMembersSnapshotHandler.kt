/*
 * Handles a Firestore snapshot of a chat room's members by storing the member ids on the loader
 * and writing member rows to the local database. It does nothing if the snapshot cannot be read.
 */
package app.listeners

import app.market.ChatMembersLoader
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.DocumentSnapshot
import database.SightDatabaseProvider

internal class ChatMembersSnapshotHandler(private val chatRoom: ChatMembersLoader) : (DocumentSnapshot) -> Unit {

    override fun invoke(data: DocumentSnapshot) {
        var response: FirestoreChatMembersResponse
        // A null result or any conversion exception ends the handler early, so the loader and the
        // database stay as they were.
        try {
            response =
                data.toObject(FirestoreChatMembersResponse::class.java) ?: return
        } catch (e: Exception) {
            return
        }

        val characterNames = ArrayList(response.memberCids)
        // The list is copied, so the loader gets its own list rather than the response's.
        chatRoom.memberCids = characterNames

        val headers = response.toDtos(chatRoom.endpoint.roomId)

        // updateWarning runs before insertAll, so the insert comes after it for the same room and
        // current character id.
        SightDatabaseProvider
            .getInstance()
            .db
            .chatMemberDao()
            .updateWarning(chatRoom.endpoint.roomId, SightApplication.getMyCharacterId())
        SightDatabaseProvider
            .getInstance()
            .db
            .chatMemberDao().insertAll(headers)
    }
}

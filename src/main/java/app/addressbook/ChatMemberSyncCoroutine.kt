/*
 * Updates the local warning state for a room and the current character, then inserts the given
 * member DTOs, both on the calling thread through the shared database instance.
 */
package app.addressbook

import app.dto.FirestoreChatMemberDto
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class ChatMemberSyncCoroutine(
    private val roomId: String,
    private val dtos: List<FirestoreChatMemberDto>
) {

    fun sync() {
        val provider = SightDatabaseProvider.getInstance()
        provider.getDatabase().favoriteDao()
            .updateWarning(
                roomId,
                SightApplication.R.myCharacterId
            )
        provider.getDatabase().favoriteDao()
            .insertAll(dtos)
    }
}

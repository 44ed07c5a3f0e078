/*
 * Reads one chat room's document from the Firestore instance of the app named "firestore-chat",
 * converts it into member records for that room and writes them to the local database. The read is
 * suspended with await and the database work moves to the IO dispatcher, so fetchChatMembers must
 * be called from a coroutine.
 */
package app.addressbook

import app.dto.FirestoreChatMemberDto
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.toObject
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import database.SightDatabaseProvider
import com.quanefen.sight.SightApplication

class ChatMembersFetcher {
    init {
        // Each new instance opens the database it stores the members in.
        SightDatabaseProvider.getInstance().getDatabase()
    }
    suspend fun fetchChatMembers(rid: String) {
        val response = try {
            val doc =
                Firebase.firestore(Firebase.app("firestore-chat")).collection("chatrooms")
                    .document(rid).get().await()
            doc.toObject<FirestoreChatMembersResponse>()
        } catch (e: Exception) {
            null
        }
        // A failed read or a document that does not convert ends the call here, before any
        // database write.
        if (response == null) return
        val members: List<FirestoreChatMemberDto> = response.toDtos(rid)
        // The room's stored members are replaced on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val dao = SightDatabaseProvider.getInstance().getDatabase().chatMemberDao()
            dao.updateWarning(rid, SightApplication.instance.myCharacterId)
            dao.insertAll(members)
        }
    }
}

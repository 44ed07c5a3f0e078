package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import database.SightDatabaseProvider
import app.chat.Message
import app.market.MessageSyncController
import app.sight.ranking.DataRepository

/**
 * Dispatches on kind: the app builds only kind 2, whose owner is a MessageSyncController. A
 * mismatched owner throws ClassCastException.
 */
class FirestoreListener(private val owner: Any?, private val kind: Int) : com.google.firebase.firestore.EventListener<com.google.firebase.firestore.DocumentSnapshot> {

	override fun onEvent(value: com.google.firebase.firestore.DocumentSnapshot?, error: com.google.firebase.firestore.FirebaseFirestoreException?) {
		when (kind) {
			else -> {
				// MessageSyncController
				val controller = owner as MessageSyncController
				val document = value as com.google.firebase.firestore.DocumentSnapshot?
				if (error != null || document == null) return
				// A document that maps to null ends the event with nothing changed.
				val dto = try { document.toObject(FirestoreChatMessageResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS) ?: return } catch (e: Exception) { return }
				val data = dto.toData(controller.message.rid)
				val provider = SightDatabaseProvider.getInstance()
				val room = data.message.uuid
				// The stored copy is deleted first so saveMessages leaves exactly one version.
				DataRepository().messageDao().deleteByRoomAndUser(room, SightApplication.instance.myCharacterId)
				DataRepository().messageContentDao().deleteByMessage(room, SightApplication.instance.myCharacterId)
				DataRepository().syncRankings(listOf(data))
				controller.newEntries.clear()
				val receivedSize = data.reactions.size
				val storageSize = controller.message.reactions.size
				// Collect the entries that arrived since the last stored version
				if (receivedSize > storageSize) for (i in 1..receivedSize - storageSize) controller.newEntries.add(data.reactions[receivedSize - i].emojiTag)
				// Replaced only after the count above, which reads the old message.
				controller.message = Message(data)
				controller.messageInfoView.bindMessage(controller.message, controller.newEntries)
			}
		}
	}

}

/*
 * Turns Firestore snapshot callbacks into local database writes and view updates, choosing a
 * branch by kind. For kind 0, a query snapshot of chat rooms is applied to the handler's
 * repository. Removed rooms are cleared first, then added or modified rooms are stored and exposed
 * through fcDataList, and refreshRooms and updateView run last. For any other kind, a single
 * message document replaces the stored message rows, the controller's newEntries is rebuilt from
 * the growth in reactions, and the view is rebound.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import database.SightDatabaseProvider
import app.chat.data.FcData
import app.dto.ChatRoomLocalValue
import app.image.ErrorDialogs
import app.chat.Message
import app.market.MessageSyncController
import app.sight.ranking.DataRepository

/**
 * Dispatches on kind: 0 expects a ChatRoomHandler owner (the character's FC rooms), and any other
 * value a MessageSyncController. A mismatched owner throws ClassCastException.
 */
class FirestoreListener(private val owner: Any?, private val kind: Int) : com.google.firebase.firestore.EventListener<Any> {

	override fun onEvent(value: Any?, error: com.google.firebase.firestore.FirebaseFirestoreException?) {
		when (kind) {
			0 -> {
				// ChatRoomHandler
				val handler = owner as ChatRoomHandler
				val value = value as com.google.firebase.firestore.QuerySnapshot?
				if (!ErrorDialogs.isNetworkAvailable(SightApplication.instance.baseContext) || error != null || value == null) {
					handler.showEmptyState(); return
				}
				val removedDocuments = value.documentChanges.filter { it.type == com.google.firebase.firestore.DocumentChange.Type.REMOVED }
				for (documentChange: com.google.firebase.firestore.DocumentChange in removedDocuments) {
					val response = try {
						documentChange.document.toObject(FcChatRoomResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
					} catch (e: Exception) { continue }
					val cid = documentChange.document.id
					handler.repository.fcDetailDao().updateTaskItem(cid, handler.currentCharacterId())
					handler.repository.deleteByRid(response.toFirestoreChatRoomDto().rid)
					val rid = response.toFirestoreChatRoomDto().rid
					handler.repository.localValueDao().updateByCid(rid, handler.currentCharacterId())
					handler.fcDataList = emptyList()
				}
				val addedDocuments = value.documentChanges.filter { it.type == com.google.firebase.firestore.DocumentChange.Type.ADDED || it.type == com.google.firebase.firestore.DocumentChange.Type.MODIFIED }
				// Nothing left to show: drop the stored rooms of the current character
				if (value.isEmpty || addedDocuments.isEmpty()) {
					// This runs when no document was added or modified, so a batch holding only
					// removals also wipes all of the character's rooms. Execution then still falls
					// through to refreshRooms and updateView.
					handler.repository.fcDetailDao().getAllItems(handler.currentCharacterId()).map { handler.repository.deleteByRid(it.rid) }
					handler.repository.fcDetailDao().deleteByListId(handler.currentCharacterId())
					handler.showEmptyState()
				}
				for (documentChange: com.google.firebase.firestore.DocumentChange in addedDocuments) {
					try {
						val response = documentChange.document.toObject(FcChatRoomResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
						val dto = response.toFirestoreChatRoomDto()
						val cid = documentChange.document.id
						val fcdto = response.toFcDetailDto(cid)
						// An ADDED change clears every stored room of the character before
						// inserting, so each added document replaces the previous set; a MODIFIED
						// change keeps it.
						if (documentChange.type == com.google.firebase.firestore.DocumentChange.Type.ADDED) {
							handler.repository.fcDetailDao().getAllItems(handler.currentCharacterId()).map { handler.repository.deleteByRid(it.rid) }
							handler.repository.fcDetailDao().deleteByListId(handler.currentCharacterId())
						}
						// A closed room gets no saved profile and no local value, and fcDataList
						// holds it with a null second value.
						if (fcdto.chatRoomOperateStatus == "close") {
							handler.repository.deleteByRid(fcdto.rid)
							handler.repository.fcDetailDao().insertAll(listOf(fcdto))
							val data = FcData(fcdto, null)
							handler.fcDataList = listOf(data)
							continue
						}
						handler.repository.saveProfiles(listOf(dto))
						handler.repository.fcDetailDao().insertAll(listOf(fcdto))
						handler.repository.findEntry(dto.rid)?.run {
							// A missing local value is created, keyed by the character id combined
							// with rid, and saved before FcData is built from the entry.
							if (localValue == null) { val timer = handler.currentCharacterId(); val status = ChatRoomLocalValue(dto.rid, timer + dto.rid, timer); localValue = status; handler.repository.localValueDao().insertAll(listOf(status)) }
							val data = FcData(fcdto, this)
							// fcDataList is reassigned for each document, so after the loop it
							// holds only the last room that was stored.
							handler.fcDataList = listOf(data)
						}
					} catch (e: Exception) { }
				}
				handler.refreshRooms()
				handler.updateView()
			}
			else -> {
				// MessageSyncController
				val controller = owner as MessageSyncController
				val document = value as com.google.firebase.firestore.DocumentSnapshot?
				if (error != null || document == null) return
				// If mapping returns null or throws, the callback ends with nothing changed.
				val dto = try { document.toObject(FirestoreChatMessageResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS) ?: return } catch (e: Exception) { return }
				val data = dto.toData(controller.message.rid)
				val provider = SightDatabaseProvider.getInstance()
				val room = data.message.uuid
				// Stored rows for this message uuid and the current character are deleted before
				// syncRankings writes the new data.
				DataRepository().messageDao().deleteByRoomAndUser(room, SightApplication.instance.myCharacterId)
				DataRepository().messageContentDao().deleteByMessage(room, SightApplication.instance.myCharacterId)
				DataRepository().syncRankings(listOf(data))
				controller.newEntries.clear()
				// Reactions past the stored count count as new. With 5 received and 3 stored, the
				// tags at indexes 4 and then 3 are added.
				val receivedSize = data.reactions.size
				val storageSize = controller.message.reactions.size
				// Collect the entries that arrived since the last stored version
				if (receivedSize > storageSize) for (i in 1..receivedSize - storageSize) controller.newEntries.add(data.reactions[receivedSize - i].emojiTag)
				// Replacing the message must come after the size comparison, because storageSize
				// is read from the old message.
				controller.message = Message(data)
				controller.messageInfoView.bindMessage(controller.message, controller.newEntries)
			}
		}
	}

}

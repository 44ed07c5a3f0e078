package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import database.SightDatabaseProvider
import dto.ChatRoomSyncStatusDto
import extensions.entryList
import fb.d1
import fb.m1
import app.chat.Message
import app.chat.data.FcData
import presenter.ChatMessagePresenter
import app.market.MessageSyncController
import app.market.ChatRepository
import util.NetworkUtil

/**
 * Dispatches on kind: 0 expects a ChatRoomHandler owner, 1 a ChatMessagePresenter, and any other
 * value a MessageSyncController. A mismatched owner throws ClassCastException.
 */
class FirestoreListener(private val owner: Any?, private val kind: Int) : com.google.firebase.firestore.EventListener<Any> {

	override fun onEvent(value: Any?, error: com.google.firebase.firestore.FirebaseFirestoreException?) {
		when (kind) {
			0 -> {
				// ChatRoomHandler
				val handler = owner as ChatRoomHandler
				val value = value as com.google.firebase.firestore.QuerySnapshot?
				if (!NetworkUtil.isNetworkAvailable(SightApplication.instance.baseContext) || error != null || value == null) {
					handler.showEmptyState(); handler.emptyCallback?.onEmpty(); return
				}
				val removedDocuments = value.documentChanges.filter { it.type == com.google.firebase.firestore.DocumentChange.Type.REMOVED }
				// Removals run before additions, so a room that is removed and re-added in one
				// snapshot ends up stored.
				for (documentChange: com.google.firebase.firestore.DocumentChange in removedDocuments) {
					val response = try {
						// With PREVIOUS, pending server timestamps read as their last known value
						// instead of null.
						documentChange.document.toObject(FcChatRoomResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
					} catch (e: Exception) { continue }
					val cid = documentChange.document.id
					handler.repository.getUnlockDao().delete(cid, ChatRepository.getCurrentCharacterId())
					handler.repository.deleteByRid(response.toFirestoreChatRoomDto().rid)
					val rid = response.toFirestoreChatRoomDto().rid
					handler.repository.getStatusDao().delete(rid, ChatRepository.getCurrentCharacterId())
					handler.fcDataList = emptyList()
				}
				val addedDocuments = value.documentChanges.filter { it.type == com.google.firebase.firestore.DocumentChange.Type.ADDED || it.type == com.google.firebase.firestore.DocumentChange.Type.MODIFIED }
				// Nothing left to show: drop the stored rooms of the current character
				if (value.isEmpty || addedDocuments.isEmpty()) {
					handler.repository.getUnlockDao().findAll(ChatRepository.getCurrentCharacterId()).map { handler.repository.deleteByRid(it.rid) }
					handler.repository.getUnlockDao().deleteAll(ChatRepository.getCurrentCharacterId())
					handler.showEmptyState()
					handler.emptyCallback?.onEmpty()
				}
				for (documentChange: com.google.firebase.firestore.DocumentChange in addedDocuments) {
					try {
						val response = documentChange.document.toObject(FcChatRoomResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
						val dto = response.toFirestoreChatRoomDto()
						val cid = documentChange.document.id
						val fcdto = response.toFcDetailDto(cid)
						if (documentChange.type == com.google.firebase.firestore.DocumentChange.Type.ADDED) {
							// Each ADDED room wipes every stored unlock row of the character, so
							// only the last added room stays stored.
							handler.repository.getUnlockDao().findAll(ChatRepository.getCurrentCharacterId()).map { handler.repository.deleteByRid(it.rid) }
							handler.repository.getUnlockDao().deleteAll(ChatRepository.getCurrentCharacterId())
						}
						// A closed room keeps its unlock row but loses its stored rows and gets no
						// entry.
						if (fcdto.status == "close") {
							handler.repository.deleteByRid(fcdto.rid)
							handler.repository.getUnlockDao().insert(listOf(fcdto))
							val data = FcData(0)
							data.detail = fcdto
							data.entry = null
							// fcDataList is replaced per document, so the last processed room
							// wins.
							handler.fcDataList = listOf(data)
							continue
						}
						handler.repository.getProfileDao().insert(listOf(dto))
						handler.repository.getUnlockDao().insert(listOf(fcdto))
						handler.repository.findEntry(dto.rid)?.run {
							if (syncStatus == null) { val timer = ChatRoomHandler.currentTimestamp(); val status = ChatRoomSyncStatusDto(dto.rid, timer + dto.rid, timer, 120); syncStatus = status; handler.repository.getStatusDao().insert(listOf(status)) }
							val data = FcData(0)
							data.detail = fcdto
							data.entry = this
							handler.fcDataList = listOf(data)
						}
					} catch (e: Exception) { }
				}
				handler.refreshRooms()
				handler.updateView()
				handler.updateCallback?.onUpdated()
			}
			1 -> {
				// ChatMessagePresenter
				val presenter = owner as ChatMessagePresenter
				val value = value as com.google.firebase.firestore.QuerySnapshot?
				if (error != null) { if (!presenter.ignoreErrors) presenter.view.onSnapshotError(error); return }
				if (value == null) return
				if (value.isEmpty) return
				// Only ADDED changes reach the list; edits and removals are ignored.
				val addedDocuments = value.documentChanges.filter { it.type == com.google.firebase.firestore.DocumentChange.Type.ADDED }
				if (addedDocuments.isEmpty()) return
				for (documentChange: com.google.firebase.firestore.DocumentChange in addedDocuments) {
					val dto = try {
						documentChange.document.toObject(FirestoreChatMessageResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
					} catch (e: Exception) { continue }
					presenter.addMessages(presenter.toMessages(listOf(dto)))
					val isSelf = dto.cid == presenter.myCid
					// Own chat or stamp messages are tagged "self"; everything else is "snapshot".
					if (isSelf && (dto.type == "chat" || dto.type == "stamp")) presenter.submitMessages(presenter.messages.m1(), "self") else presenter.submitMessages(presenter.messages.m1(), "snapshot")
					val fromUserIds = presenter.messages.map { it.message.fromUserId }
					presenter.view.loadUsers(fromUserIds.d1(), app.market.ListReloadCallback())
				}
			}
			else -> {
				// MessageSyncController
				val controller = owner as MessageSyncController
				val document = value as com.google.firebase.firestore.DocumentSnapshot?
				if (error != null || document == null) return
				// A document that maps to null ends the event with nothing changed.
				val dto = try { document.toObject(FirestoreChatMessageResponse::class.java, com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior.PREVIOUS) ?: return } catch (e: Exception) { return }
				val data = dto.toData(controller.message.baseData())
				val provider = SightDatabaseProvider.getInstance()
				val room = data.message.uuid
				// The stored copy is deleted first so saveMessages leaves exactly one version.
				provider.database().messageDao().deleteByUuid(room, SightApplication.instance.myCharacterId)
				provider.database().messageStatusDao().deleteByUuid(room, SightApplication.instance.myCharacterId)
				ChatRepository().saveMessages(listOf(data))
				controller.newEntries.clear()
				val receivedSize = data.entryList().size
				val storageSize = controller.message.entries().size
				// Collect the entries that arrived since the last stored version
				if (receivedSize > storageSize) for (i in 1..receivedSize - storageSize) controller.newEntries.add(data.entryList()[receivedSize - i].entryId)
				// Replaced only after the count above, which reads the old message.
				controller.message = Message(data)
				controller.view.onMessageUpdated(controller.message, controller.newEntries)
			}
		}
	}

}

/*
 * Holds one chat room record as read from Firestore and turns it into a FirestoreChatRoomDto.
 * Every property has a default, so a no-argument constructor exists, as Firestore object mapping
 * needs. toDto reads the current character id from SightApplication and swaps nulls for empty
 * strings or zero. It converts every Timestamp with toNanos and derives relationID and a fallback
 * rid from the chatRoom reference.
 */
package com.quanefen.sight.dto.response

import app.util.toNanos
import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference

data class FirestoreChatRoomResponse(
    var chatType: String = "",
    var groupName: String? = "",
    var groupIconNo: Int? = 0,
    var groupIconCid: String? = "",
    var groupMembersCounts: Int? = 0,
    var groupKickerName: String? = "",
    var groupKickerCid: String? = "",
    var talkMemberCid: String? = "",
    var pushStatus: Boolean = false,
    var displayStatus: String = "",
    var createdAt: Timestamp = Timestamp(0, 0),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var lastMessageAt: Timestamp = Timestamp(0, 0),
    var joinedAt: Timestamp = Timestamp(0, 0),
    var lastReadAt: Timestamp = Timestamp(0, 0),
    var groupKickedAt: Timestamp? = Timestamp(0, 0),

    var chatRoom: DocumentReference? = null,
    var rid: String = "",

    ) {
    fun toDto(): FirestoreChatRoomDto {
        val firestoreChatRoomDto = FirestoreChatRoomDto().apply {
            // Read once so that myCID and relationID come from the same value.
            val myCharacterId = SightApplication.Companion.getMyCharacterId()
            myCID = myCharacterId
            // Character id and room document id are joined with no separator, so "c1" and "r9"
            // give "c1r9".
            relationID = myCharacterId + chatRoom?.id
            chatType = this@FirestoreChatRoomResponse.chatType
            // The nullable group and member fields collapse to "" or 0 here, so the DTO only ever
            // receives non-null values.
            groupName = this@FirestoreChatRoomResponse.groupName ?: ""
            groupIconNo = this@FirestoreChatRoomResponse.groupIconNo ?: 0
            groupIconCID = this@FirestoreChatRoomResponse.groupIconCid ?: ""
            groupMemberCounts = this@FirestoreChatRoomResponse.groupMembersCounts ?: 0
            groupKickerName = this@FirestoreChatRoomResponse.groupKickerName ?: ""
            groupKickerCID = this@FirestoreChatRoomResponse.groupKickerCid ?: ""
            talkMemberCID = this@FirestoreChatRoomResponse.talkMemberCid ?: ""
            pushStatus = this@FirestoreChatRoomResponse.pushStatus
            displayStatus = this@FirestoreChatRoomResponse.displayStatus
            // A null kick time is treated as Timestamp(0, 0), the same value as the property's
            // default.
            groupKickedAtNS = (this@FirestoreChatRoomResponse.groupKickedAt ?: Timestamp(0, 0)).toNanos()
            lastMessageAtNS = this@FirestoreChatRoomResponse.lastMessageAt.toNanos()
            createdAtNS = this@FirestoreChatRoomResponse.createdAt.toNanos()
            updatedAtNS = this@FirestoreChatRoomResponse.updatedAt.toNanos()
            joinedAtNS = this@FirestoreChatRoomResponse.joinedAt.toNanos()
            lastReadAtNS = this@FirestoreChatRoomResponse.lastReadAt.toNanos()
            // An empty rid falls back to the chat room document id
            rid = this@FirestoreChatRoomResponse.rid.ifEmpty { this@FirestoreChatRoomResponse.chatRoom?.id ?: "" }

        }
        return firestoreChatRoomDto
    }
}

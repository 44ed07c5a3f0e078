/*
 * Converts a chat message record into three other forms: a local DTO tied to a room id, a data
 * bundle that pairs that DTO with its reactions, and a request object. toData calls toDto first,
 * so every reaction can be stamped with the message's uuid. Timestamps become nanosecond counts,
 * and the nullable argument lists are encoded only when they are present.
 */
package com.quanefen.sight.dto.response

import app.chat.data.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto
import app.dto.encodeMessageArgs
import app.util.toNanos
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatMessageRequest
import com.google.firebase.Timestamp
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Every field has a default, so a no-argument instance can be built. Each new instance gets a
 * fresh random uuid and the current time in all three timestamps.
 */
data class FirestoreChatMessageResponse(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionResponse> = arrayListOf(),
    var createdAt: Timestamp = Timestamp.now(),
    var updatedAt: Timestamp = Timestamp.now(),
    var reactionUpdatedAt: Timestamp = Timestamp.now(),
    var messageArgs: ArrayList<String>? = arrayListOf(),
    var messageArgsCids: ArrayList<String>? = arrayListOf(),
    ) {
    fun toData(rid: String): FirestoreChatMessageData {
        return FirestoreChatMessageData().apply {
            val message = toDto(rid)
            this.message = message
            this.reactions = this@FirestoreChatMessageResponse.reactions.mapIndexed { j, dm ->
                dm.toDto().apply {
                    this.messageUUID = message.uuid
                    // displayOrder is the reaction's index in the list, so the first reaction gets
                    // 0 and the list order is kept.
                    this.displayOrder = j
                }
            }
        }
    }

    fun toDto(rid: String): FirestoreChatMessageDto {
        val dto = FirestoreChatMessageDto()
        dto.myCID = SightApplication.instance.myCharacterId
        dto.uuid = uuid
        dto.cid = cid
        dto.text = text
        dto.type = type
        dto.subType = subType
        dto.createdAtNS = createdAt.toNanos()
        dto.updatedAtNS = updatedAt.toNanos()
        dto.reactionUpdatedAtNS = reactionUpdatedAt.toNanos()
        dto.rid = rid
        // The character id and room id are joined with no separator, so "c1" and "r9" give "c1r9".
        dto.relationID = dto.myCID + rid
        // A null list leaves the DTO's fields untouched, but an empty list is still encoded; for
        // messageArgsCids that gives "[]".
        messageArgs?.let { dto.encodeMessageArgs(it) }
        messageArgsCids?.let { dto.messageArgsCids = Json.encodeToString(it) }
        return dto
    }

    /**
     * Only the identity, text, type fields and reactions are copied; the timestamps and message
     * args are not carried over.
     */
    fun toRequest(): FirestoreChatMessageRequest {
        return FirestoreChatMessageRequest().apply {
            uuid = this@FirestoreChatMessageResponse.uuid
            cid = this@FirestoreChatMessageResponse.cid
            text = this@FirestoreChatMessageResponse.text
            type = this@FirestoreChatMessageResponse.type
            subType = this@FirestoreChatMessageResponse.subType
            reactions = ArrayList(this@FirestoreChatMessageResponse.reactions.map { r -> r.toRequest() })
        }
    }
}

/*
 * Declares a storage contract for chat messages that takes FirestoreChatMessageDto lists in and
 * gives FirestoreChatMessageData out. Its deletes are scoped by room, and its reads narrow a room
 * by mode, id bounds, user or target.
 */
package app.db.dao2

import app.chat.data.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto

interface ChatMessageStore {
    fun insertList(list: ArrayList<FirestoreChatMessageDto>)
    fun deleteByRoomAndMessage(room: String, message: String)
    fun deleteByRoom(room: String)
    fun deleteByRoomAndUser(room: String, user: String)
    fun clearAll()
    fun getByRoom(room: String): ArrayList<FirestoreChatMessageData>
    fun getPage(
        mode: Long,
        room: String,
        fromId: String,
        user: Long,
        limit: Int
    ): ArrayList<FirestoreChatMessageData>

    /**
     * The only read declared to return a nullable single message rather than a list.
     */
    fun findOne(
        mode: Long,
        room: String,
        target: String
    ): FirestoreChatMessageData?

    fun getRange(
        mode: Long,
        toId: Long,
        room: String,
        fromId: String
    ): ArrayList<FirestoreChatMessageData>

    fun search(
        user: Int,
        fromId: Long,
        room: String,
        toId: String,
        target: String
    ): ArrayList<FirestoreChatMessageData>
}

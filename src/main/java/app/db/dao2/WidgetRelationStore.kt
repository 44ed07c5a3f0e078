package app.db.dao2

import app.dto.FirestoreChatRoomDto

/**
 * Operations on FirestoreChatRoomDto relations, mostly addressed by a wid and cid pair.
 */
interface WidgetRelationStore {
    fun deleteByWid(wid: String)

    fun insertAll(relations: List<FirestoreChatRoomDto>)

    fun clear()

    fun getRelation(wid: String, cid: String): FirestoreChatRoomDto?

    fun setRelationEnabled(wid: String, cid: String, enabled: Boolean)

    fun updateRelation(wid: String, cid: String)

    fun saveRelation(wid: String, cid: String, aid: String)

    fun getRelations(wid: String, cid: String): ArrayList<FirestoreChatRoomDto?>
}

package app.db.dao2

import app.dto.FirestoreChatRoomDto

/**
 * The stored chat rooms, addressed by room id (rid) and the own character id (myCid).
 */
interface FirestoreChatRoomDao {
    fun deleteByWid(myCid: String)

    fun insertAll(relations: List<FirestoreChatRoomDto>)

    fun deleteAll()

    fun getRelation(rid: String?, myCid: String): FirestoreChatRoomDto?

    fun updatePushStatus(rid: String?, myCid: String, enabled: Boolean)

    fun updateRelation(rid: String?, myCid: String)

    fun updateDisplayStatus(rid: String, displayStatus: String?, myCid: String)

    fun getRelations(myCid: String, sort: String?): ArrayList<FirestoreChatRoomDto>
}

/*
 * Declares storage operations on ChatRoomLocalValue records: clear all, look one up by two cids,
 * bulk insert, delete by cid, and update cid values by cid or by id.
 */
package app.db.dao2

import app.dto.ChatRoomLocalValue

interface ChatRoomLocalValueDao {
    fun clearAll()

    fun getPair(cid1: String?, cid2: String?): ChatRoomLocalValue?

    fun insertAll(list: List<ChatRoomLocalValue?>?)


    fun deleteByCid(cid: String?)

    fun updateByCid(cid: String?, otherCid: String?)

    fun updateFirst(id: Long, cid: String?, otherCid: String?)

    fun updateSecond(id: Long, cid: String?, otherCid: String?)

    fun updateThird(id: Long, cid: String?, otherCid: String?)
}

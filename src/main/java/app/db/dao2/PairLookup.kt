/*
 * Finds the ChatRoomEntry that matches a player cid and a query cid.
 */
package app.db.dao2

import app.chat.data.ChatRoomEntry

  interface PairLookup {
    fun findPair(playerCid: String?, queryCid: String?): ChatRoomEntry?
}

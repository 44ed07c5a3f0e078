/*
 * Room entity for one chat room as seen by one session character, keyed on the pair of rid and
 * myCid, so the same room can be stored once per character. equals, hashCode and toString all
 * cover every one of the seven columns. Two rows with the same key but a different unread count or
 * timestamp are therefore not equal.
 */
package app.dto

import androidx.room.ColumnInfo

/**
 * 個人のチャットサーバにメタ的に保存されるルーム情報
 */
@androidx.room.Entity("remoteChatPersonRoom", primaryKeys = ["rid", "myCid"])
class ChatRoomLocalValue(
    /** チャットルームのID */
    var rid: String = "",
    /** チャットルームの相手 */
    @ColumnInfo(name = "relationId")
    var relationID: String = "",
    /** セッションのキャラクターID */
    @ColumnInfo(name = "myCid")
    var myCID: String = "",
    /** 未読数 */
    var unreadCount: Int = 0,
    var lastCreatedAtNS: Long = 0,
    var lastReactionAtNS: Long = 0,
    /**
     * チャットルームIDのインデックス情報更新日
     */
    var lastUpdatedAtNS: Long = 0,
) {
    override fun toString(): String {
        return "ChatRoomLocalValue(rid=$rid, relationID=$relationID, myCID=$myCID, unreadCount=$unreadCount, lastCreatedAtNS=$lastCreatedAtNS, lastReactionAtNS=$lastReactionAtNS, lastUpdatedAtNS=$lastUpdatedAtNS)"
    }

    override fun equals(other: Any?): Boolean {
        // The counter and timestamp columns are compared as well as the key, so a stored row and a
        // refreshed copy of the same room are unequal.
        return other is ChatRoomLocalValue &&
                this.rid == other.rid &&
                this.relationID == other.relationID &&
                this.myCID == other.myCID &&
                this.unreadCount == other.unreadCount &&
                this.lastCreatedAtNS == other.lastCreatedAtNS &&
                this.lastReactionAtNS == other.lastReactionAtNS &&
                this.lastUpdatedAtNS == other.lastUpdatedAtNS

    }

    /**
     * Folds fields in declaration order, multiplying the running total by 31 before each next
     * value. unreadCount is added as a raw Int, while the Long timestamps go through hashCode. Int
     * overflow wraps silently.
     */
    override fun hashCode(): Int {
        var v = this.rid.hashCode() * 31
        v = (relationID.hashCode() + v) * 31
        v = ((myCID.hashCode() + v) * 31 + unreadCount) * 31
        v = (v + lastCreatedAtNS.hashCode()) * 31
        v = (v + lastReactionAtNS.hashCode()) * 31
        v = (v + lastUpdatedAtNS.hashCode())
        return v
    }
}

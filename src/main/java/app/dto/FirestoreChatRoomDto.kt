/*
 * Holds one chat room record as nineteen mutable properties that start empty, zero or false, and
 * can be serialized through java.io.Serializable. Two accessors turn the raw chatType and
 * displayStatus strings into enum values when callers need them. Equality, hashing and the string
 * form all work on the raw stored properties, so they never call those accessors. A room whose
 * status string matches no enum entry can still be compared, hashed and printed.
 */
package app.dto

import app.enums.ChatRoomStatus
import app.enums.ChatRoomType
import java.io.Serializable

class FirestoreChatRoomDto : Serializable {
    var rid = ""
    var relationID = ""
    var myCID = ""
    var chatType = ""
    var groupName = ""
    var groupIconNo = 0
    var groupIconCID = ""
    var groupMemberCounts = 0
    var groupKickerName = ""
    var groupKickerCID = ""
    var talkMemberCID = ""
    var pushStatus = false
    var displayStatus = ""
    var groupKickedAtNS = 0L
    var lastMessageAtNS = 0L
    var createdAtNS = 0L
    var updatedAtNS = 0L
    var joinedAtNS = 0L
    var lastReadAtNS = 0L

    /**
     * Hands the raw string to ChatRoomType.from, so what happens with an unknown or empty value
     * depends on that method.
     */
    fun getChatType(): ChatRoomType = ChatRoomType.from(chatType)

    // Throws when no status matches the stored raw value
    fun getDisplayStatus(): ChatRoomStatus =
        ChatRoomStatus.entries.firstOrNull { it.value == this.displayStatus } ?: throw Exception()

    /**
     * Compares displayStatus and chatType as plain strings, so two rooms are equal only when every
     * one of the nineteen stored values matches exactly, and comparing them cannot throw.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreChatRoomDto) return false

        return this.rid == other.rid &&
                this.relationID == other.relationID &&
                this.myCID == other.myCID &&
                this.chatType == other.chatType &&
                this.groupName == other.groupName &&
                this.groupIconNo == other.groupIconNo &&
                this.groupIconCID == other.groupIconCID &&
                this.groupMemberCounts == other.groupMemberCounts &&
                this.groupKickerName == other.groupKickerName &&
                this.groupKickerCID == other.groupKickerCID &&
                this.talkMemberCID == other.talkMemberCID &&
                this.pushStatus == other.pushStatus &&
                this.displayStatus == other.displayStatus &&
                this.groupKickedAtNS == other.groupKickedAtNS &&
                this.lastMessageAtNS == other.lastMessageAtNS &&
                this.createdAtNS == other.createdAtNS &&
                this.updatedAtNS == other.updatedAtNS &&
                this.joinedAtNS == other.joinedAtNS &&
                this.lastReadAtNS == other.lastReadAtNS
    }

    /**
     * Folds each property into the running result as result = 31 * result + h, in declaration
     * order, and Int arithmetic wraps on overflow without error. For a room where only rid and
     * relationID are set, the first two steps give 31 * rid.hashCode() + relationID.hashCode().
     * Swapping those two values gives a different hash.
     */
    override fun hashCode(): Int {
        var result = this.rid.hashCode()
        result = 31 * result + this.relationID.hashCode()
        result = 31 * result + this.myCID.hashCode()
        result = 31 * result + this.chatType.hashCode()
        result = 31 * result + this.groupName.hashCode()
        // Int properties such as groupIconNo and groupMemberCounts are added as they are, with no
        // hashCode() call.
        result = 31 * result + this.groupIconNo
        result = 31 * result + this.groupIconCID.hashCode()
        result = 31 * result + this.groupMemberCounts
        result = 31 * result + this.groupKickerName.hashCode()
        result = 31 * result + this.groupKickerCID.hashCode()
        result = 31 * result + this.talkMemberCID.hashCode()
        // Maps true to 1 and false to 0, so an otherwise default room with pushStatus set differs
        // in this step by exactly 1.
        result = 31 * result + (if (this.pushStatus) 1 else 0)
        result = 31 * result + this.displayStatus.hashCode()
        // Long.hashCode XORs the upper and lower 32 bits, so a timestamp of 0L adds 0 after the
        // multiply.
        result = 31 * result + this.groupKickedAtNS.hashCode()
        result = 31 * result + this.lastMessageAtNS.hashCode()
        result = 31 * result + this.createdAtNS.hashCode()
        result = 31 * result + this.updatedAtNS.hashCode()
        result = 31 * result + this.joinedAtNS.hashCode()
        result = 31 * result + this.lastReadAtNS.hashCode()
        return result
    }

    /**
     * Prints the raw stored strings, not the enum values, so printing never triggers the status
     * lookup that can throw.
     */
    override fun toString(): String = "FirestoreChatRoomDto(" +
            "rid=${this.rid}, relationID=${this.relationID}, myCID=${this.myCID}, " +
            "chatType=${this.chatType}, groupName=${this.groupName}, groupIconNo=${this.groupIconNo}, groupIconCID=${this.groupIconCID}, " +
            "groupMemberCounts=${this.groupMemberCounts}, groupKickerName=${this.groupKickerName}, " +
            "groupKickerCID=${this.groupKickerCID}, talkMemberCID=${this.talkMemberCID}, pushStatus=${this.pushStatus}, displayStatus=${this.displayStatus}, " +
            "groupKickedAtNS=${this.groupKickedAtNS}, lastMessageAtNS=${this.lastMessageAtNS}, createdAtNS=${this.createdAtNS}, updatedAtNS=${this.updatedAtNS}, " +
            "joinedAtNS=${this.joinedAtNS}, lastReadAtNS=${this.lastReadAtNS})"
}

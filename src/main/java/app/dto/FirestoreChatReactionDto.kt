/*
 * Holds one chat reaction record as mutable properties that start empty or zero, and gives it
 * value equality over all six fields. The hash code and string form are built from the same six
 * fields, so two reactions that compare equal also hash alike.
 */
package app.dto

class FirestoreChatReactionDto {
    var cid = ""
    var timestamp = 0L
    var messageUUID = ""
    var myCID = ""
    var emojiTag = ""
    var displayOrder = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreChatReactionDto) return false

        return cid == other.cid &&
                timestamp == other.timestamp &&
                messageUUID == other.messageUUID &&
                myCID == other.myCID &&
                emojiTag == other.emojiTag &&
                displayOrder == other.displayOrder
    }

    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + messageUUID.hashCode()
        result = 31 * result + myCID.hashCode()
        result = 31 * result + emojiTag.hashCode()
        // displayOrder is already an Int, so it is folded in directly, which gives the same value
        // as calling hashCode() on it.
        result = 31 * result + displayOrder
        return result
    }

    override fun toString(): String {
        return "FirestoreChatReactionDto(" +
                "cid=$cid, timestamp=$timestamp, messageUUID=$messageUUID, " +
                "myCID=$myCID, emojiTag=$emojiTag, displayOrder=$displayOrder)"
    }
}

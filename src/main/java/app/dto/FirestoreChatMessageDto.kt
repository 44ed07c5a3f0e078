/*
 * Holds one chat message's text, type, ids and three Long timestamps.
 */
package app.dto

/**
 * Defaults are empty strings and zero, so a no-argument constructor exists.
 */
data class FirestoreChatMessageDto(
    var uuid: String = "",
    var rid: String = "",
    var cid: String = "",
    var type: String = "",
    var text: String = "",
    var relationID: String = "",
    var messageArgs: String = "",
    var messageArgsCids: String = "",
    var myCID: String = "",
    var subType: String = "",
    var createdAtNS: Long = 0L,
    var updatedAtNS: Long = 0L,
    var reactionUpdatedAtNS: Long = 0L
)

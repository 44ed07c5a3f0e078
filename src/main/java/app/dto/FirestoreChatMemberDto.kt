/*
 * Holds four string ids for one chat member, each empty by default.
 */
package app.dto

data class FirestoreChatMemberDto(
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var cid: String = ""
)
